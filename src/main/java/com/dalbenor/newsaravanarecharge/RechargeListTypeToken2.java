/*
 * Gson type token capturing List<RechargeReportItem>, used for parsing JSON arrays of recharge
 * report rows.
 */
package com.dalbenor.newsaravanarecharge;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class RechargeListTypeToken2 extends TypeToken<List<RechargeReportItem>> {
    public RechargeListTypeToken2(PostpaidResponseListener responseListener) {

    }
}
