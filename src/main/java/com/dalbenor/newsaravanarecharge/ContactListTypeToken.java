package com.dalbenor.newsaravanarecharge;

import java.util.List;

/**
 * Subclassing keeps List<ContactReportItem> in the generic superclass, where it stays readable at
 * runtime.
 */
class ContactListTypeToken extends v5.a_2<List<ContactReportItem>> {
    public ContactListTypeToken(ContactResponseListener contactResponseListener) {
    }
}
