/*
 * Stores the raw plan reply on the mobile recharge activity and opens the plan screen for the
 * given circle. A failure becomes a toast, and loading is cleared afterwards in both cases.
 */
package com.dalbenor.newsaravanarecharge;

import android.widget.Toast;

import com.android.volley.Response;

public class MobileRechargeResponseHandler implements Response.Listener<String> {

    public final MobileRechargeActivity activity;
    public final String circle;
    public MobileRechargeResponseHandler(MobileRechargeActivity activity, String circle) {
        this.activity = activity;
        this.circle = circle;
    }

    @Override
    public void onResponse(String response) {
        try {
            // Stored before openMobilePlanScreen runs, so the reply is already on the activity
            // when that screen opens.
            activity.offerResponse = response;

            MobileRechargeActivity.openMobilePlanScreen(activity, circle);
        } catch (Exception ex) {
            Toast.makeText(activity.context, "Error: " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }

        activity.setLoading(false);
    }
}
