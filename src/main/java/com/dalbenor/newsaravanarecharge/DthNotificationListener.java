package com.dalbenor.newsaravanarecharge;

import android.graphics.Color;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Handles the DTH notification response. The banner is filled only when Status is SUCCESS.
 */
public class DthNotificationListener implements Response.Listener<String> {

    public final DTHRechargeActivity activity;

    public DthNotificationListener(DTHRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        JSONObject result;
        try {
            result = new JSONObject((String) response);
            // getString throws when a key is absent, so any missing field ends in the catch block.
            String status = result.getString("Status");
            String statusDescription = result.getString("StatusDescription");
            String statusType = result.getString("StatusType");
            if (status.equals("SUCCESS")) {
                activity.notificationView.setText(result.getString("Notification"));
                // Color.parseColor throws for an unrecognised color string, possibly after the
                // text is already set.
                activity.notificationView.setTextColor(Color.parseColor(result.getString("FontColor")));
                activity.notificationView.setBackgroundColor(Color.parseColor(result.getString("BackgroundColor")));
                activity.notificationView.setSelected(true);
            }
        } catch (Exception e) {
            androidx.activity.result.a_2.r(e, androidx.activity.result.a_2.q("Error: "), activity.appContext, 1);
        }
        // Runs after both the success path and the error path, so loading always ends.
        activity.setLoading(false);
    }
}
