/*
 * Captures List<RechargeReportItem> so that Gson can deserialize a JSON array into that typed
 * list.
 */
package com.dalbenor.newsaravanarecharge;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class RechargeReportTypeToken2 extends TypeToken<List<RechargeReportItem>> {
    public RechargeReportTypeToken2(RechargeReportActivity parent) {
    }
}
