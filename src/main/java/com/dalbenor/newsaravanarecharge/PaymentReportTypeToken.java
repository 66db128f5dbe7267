package com.dalbenor.newsaravanarecharge;

import java.util.List;

/**
 * Subclassing fixes List<PaymentReportItem> as the superclass type argument, which reflection can
 * read despite erasure.
 */
class PaymentReportTypeToken extends v5.a_2<List<PaymentReportItem>> {
    public PaymentReportTypeToken(PaymentReportHolder parent) {
    }
}
