/*
 * The caller supplies the circle, and it is passed to openMobilePlanScreen unchanged.
 */
package com.dalbenor.newsaravanarecharge;

import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * The reply of Android/MobileOfferandPlan: fills both caches at once (BestOffer into planResponse,
 * MobilePlan into offerResponse, as the detect and plan replies do) and opens the plan screen.
 */
public class OfferPlanResponseListener implements Response.Listener<String> {
    public final MobileRechargeActivity activity;
    public final String circle;

    public OfferPlanResponseListener(MobileRechargeActivity activity, String circle) {
        this.activity = activity;
        this.circle = circle;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("Status");
            // These two values are not used, but getString throws when either key is missing,
            // which turns the reply into an error toast.
            jsonObject.getString("StatusDescription");
            jsonObject.getString("StatusType");

            if (status.equals("SUCCESS")) {
                activity.planResponse = jsonObject.getString("BestOffer");
                // If MobilePlan is missing, planResponse has already been replaced when getString
                // throws, so that half-update remains.
                activity.offerResponse = jsonObject.getString("MobilePlan");

                MobileRechargeActivity.openMobilePlanScreen(activity, circle);
            }
        } catch (Exception ex) {
            Toast.makeText(activity.context, "Error: " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
        // This runs after every path, so loading ends on success, on another status and on error.
        activity.setLoading(false);
    }
}
