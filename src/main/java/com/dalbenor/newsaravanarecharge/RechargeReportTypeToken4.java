package com.dalbenor.newsaravanarecharge;

import java.util.List;

/**
 * Subclass that fixes the type argument to List<RechargeReportItem>. The constructor argument is
 * not kept.
 */
class RechargeReportTypeToken4 extends v5.a_2<List<RechargeReportItem>> {

    public RechargeReportTypeToken4(BillSuccessListener listener) {
    }
}
