/*
 * Captures List<PaymentReportItem> so that Gson can deserialize a JSON array into that typed list.
 */
package com.dalbenor.newsaravanarecharge;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class PaymentReportTypeToken extends TypeToken<List<PaymentReportItem>> {
    public PaymentReportTypeToken(PaymentResponseListener parent) {
    }
}
