package com.dalbenor.newsaravanarecharge;

import java.util.List;

import v5.a_2;

/**
 * Subclassing records the List<PaymentReportItem> type argument in the class declaration itself.
 */
class PaymentReportListToken extends a_2<List<PaymentReportItem>> {
    public PaymentReportListToken(PaymentReportActivity.ReportListParser parser) {
    }
}
