package com.dalbenor.newsaravanarecharge;

import com.google.gson.reflect.TypeToken;

import java.util.List;

// Gson type token for a list of payment request report items.
class PaymentRequestReportTypeToken extends TypeToken<List<PaymentRequestReportItem>> {
  /**
   * The listener is not kept; only the generic list type matters.
   */
  public PaymentRequestReportTypeToken(PaymentRequestResponseListener listener) {
  }
}
