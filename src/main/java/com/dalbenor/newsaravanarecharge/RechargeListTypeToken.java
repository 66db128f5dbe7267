package com.dalbenor.newsaravanarecharge;

import java.util.List;

/**
 * Subclassing keeps List<RechargeReportItem> in the class signature, where it can be read at
 * runtime.
 */
class RechargeListTypeToken extends v5.a_2<List<RechargeReportItem>> {
    public RechargeListTypeToken(MobileDialogHolder mobileDialogHolder){}
}
