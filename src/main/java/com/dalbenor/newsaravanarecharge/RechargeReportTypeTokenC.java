/*
 * A Gson type token for List<RechargeReportItem>; the BroadbandResponseListener argument is not
 * kept.
 */
package com.dalbenor.newsaravanarecharge;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class RechargeReportTypeTokenC extends TypeToken<List<RechargeReportItem>> {

    public RechargeReportTypeTokenC(BroadbandResponseListener responseListener) {
    }
}
