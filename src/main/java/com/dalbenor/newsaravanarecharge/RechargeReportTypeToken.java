package com.dalbenor.newsaravanarecharge;

import java.util.List;

/**
 * The subclass fixes List<RechargeReportItem> as the generic superclass argument. The constructor
 * argument is unused.
 */
class RechargeReportTypeToken extends v5.a_2<List<RechargeReportItem>> {

    public RechargeReportTypeToken(MoneyTransferResponseHandler moneyTransferResponseHandler1) {
    }
}
