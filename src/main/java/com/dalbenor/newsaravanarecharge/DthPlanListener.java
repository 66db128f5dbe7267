/*
 * Turns a successful plan reply into the plan screen. The raw JSON string is kept on the DTH
 * recharge activity and also passed to DTHPlanActivity under the "response" extra, which is
 * started for a result with request code 1. Any other status does nothing visible, a parse failure
 * shows a toast, and every path turns the loading state off.
 */
package com.dalbenor.newsaravanarecharge;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * The reply of Android/DTHPlan: the reply itself ({"jresponse":[offers, customer info]}) becomes
 * the cached planResponse and opens the plan screen with it, as a BestOffer does after the operator
 * lookup (DthOperatorResponseHandler).
 */
public class DthPlanListener implements Response.Listener<String> {
    public final DTHRechargeActivity activity;

    public DthPlanListener(DTHRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("Status");
            // The description and type are read only so that a reply lacking either one throws and
            // lands in the catch, even when Status is SUCCESS.
            jsonObject.getString("StatusDescription");
            jsonObject.getString("StatusType");
            if (status.equals("SUCCESS")) {
                // planResponse is set before the intent is built, so the cached copy and the extra
                // are the same string.
                activity.planResponse = response;

                Intent intent = new Intent(activity.appContext, DTHPlanActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("response", activity.planResponse);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 1);
            }
        } catch (Exception ex) {
            Toast.makeText(activity.appContext, "Error: " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
        // This runs after success, after a non-success status and after an exception alike.
        activity.setLoading(false);
    }
}
