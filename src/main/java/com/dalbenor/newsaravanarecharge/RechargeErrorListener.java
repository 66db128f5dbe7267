/*
 * Handles Volley failures for the postpaid screen with the fixed code EX004, so a network or HTTP
 * error reads differently from a bad reply, which PostpaidResponseListener reports as EX003.
 */
package com.dalbenor.newsaravanarecharge;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed postpaid bill, recharge, list or complaint request: shows the error dialog and clears
 * loading, as PostpaidResponseListener does after a reply.
 */
public class RechargeErrorListener implements Response.ErrorListener {

    public final PostpaidRechargeActivity activity;

    public RechargeErrorListener(PostpaidRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        PostpaidRechargeActivity.showResponseDialog(activity, "ERROR", "Error Occured EX004", true);
        activity.setLoading(false);
    }
}
