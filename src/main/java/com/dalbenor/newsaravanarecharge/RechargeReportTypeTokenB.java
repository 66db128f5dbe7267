/*
 * A Gson type token for List<RechargeReportItem>; the BroadbandResponseListener argument is not
 * kept.
 */
package com.dalbenor.newsaravanarecharge;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class RechargeReportTypeTokenB extends TypeToken<List<RechargeReportItem>> {

    public RechargeReportTypeTokenB(BroadbandResponseListener responseListener) {
    }
}
