/*
 * Gson type token that captures List<RechargeReportItem>, so that JSON arrays can be turned into
 * lists of report items.
 */
package com.dalbenor.newsaravanarecharge;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class RechargeReportTypeToken extends TypeToken<List<RechargeReportItem>> {

    public RechargeReportTypeToken(MoneyTransferResponseHandler handler) {
    }
}
