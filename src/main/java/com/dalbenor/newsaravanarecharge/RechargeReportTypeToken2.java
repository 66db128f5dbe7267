package com.dalbenor.newsaravanarecharge;

import java.util.List;

/**
 * Subclassing fixes List<RechargeReportItem> as the superclass type argument, which reflection can
 * read despite erasure.
 */
class RechargeReportTypeToken2 extends v5.a_2<List<RechargeReportItem>> {
    public RechargeReportTypeToken2(RechargeReportActivity.RechargeReportSource parent) {
    }
}
