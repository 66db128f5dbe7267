/*
 * Captures the generic type List<PaymentReportItem> so Gson can deserialize a JSON array into it.
 */
package com.dalbenor.newsaravanarecharge;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class PaymentReportListToken extends TypeToken<List<PaymentReportItem>> {
    public PaymentReportListToken(PaymentReportActivity activity) {
    }
}
