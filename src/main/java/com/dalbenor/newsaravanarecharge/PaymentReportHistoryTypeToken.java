package com.dalbenor.newsaravanarecharge;

import java.util.List;

/**
 * Subclassing fixes List<PaymentReportItem> as the superclass type argument, which reflection can
 * read despite erasure.
 */
class PaymentReportHistoryTypeToken extends v5.a_2<List<PaymentReportItem>> {
    public PaymentReportHistoryTypeToken(PaymentReportHolder parent) {
    }
}
