package com.dalbenor.newsaravanarecharge;

import java.util.List;

/**
 * Subclass that fixes the type argument to List<RechargeReportItem>. The constructor argument is
 * not kept.
 */
class RechargeReportTypeTokenC extends v5.a_2<List<RechargeReportItem>> {

    public RechargeReportTypeTokenC(BroadbandRechargeParams broadbandRechargeActivity) {
    }
}
