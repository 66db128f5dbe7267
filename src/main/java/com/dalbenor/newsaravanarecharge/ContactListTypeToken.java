/*
 * Gson type token subclass that keeps the List<ContactReportItem> element type through erasure,
 * for parsing.
 */
package com.dalbenor.newsaravanarecharge;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ContactListTypeToken extends TypeToken<List<ContactReportItem>> {
    public ContactListTypeToken(ContactResponseListener contactResponseListener) {
    }
}
