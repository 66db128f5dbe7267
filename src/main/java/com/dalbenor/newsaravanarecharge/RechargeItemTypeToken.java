/*
 * Captures List<RechargeReportItem> for Gson. The constructor argument is not kept.
 */
package com.dalbenor.newsaravanarecharge;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class RechargeItemTypeToken extends TypeToken<List<RechargeReportItem>> {
    public RechargeItemTypeToken(DthConfirmResponseListener responseListener){}
}
