package com.dalbenor.newsaravanarecharge;

import java.util.List;

// Gson type token for a list of payment request report items.
class PaymentRequestReportTypeToken extends v5.a_2<List<PaymentRequestReportItem>> {
  /**
   * The listener is not kept; only the generic list type matters.
   */
  public PaymentRequestReportTypeToken(PaymentRequestReportActivity.ReportResponseListener listener) {
  }
}
