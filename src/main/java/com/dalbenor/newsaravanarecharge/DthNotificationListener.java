/*
 * Handles a Volley string response for the DTH screen by parsing it as JSON. When "Status" is
 * "SUCCESS", it fills the activity's notificationText view with the returned notification, font
 * colour and background colour. Any parse or key error shows as a toast, and loading is switched
 * off either way.
 */
package com.dalbenor.newsaravanarecharge;

import android.graphics.Color;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

public class DthNotificationListener implements Response.Listener<String> {

    public final DTHRechargeActivity activity;

    public DthNotificationListener(DTHRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        JSONObject result;
        try {
            result = new JSONObject(response);
            // All three keys must be present, because JSONObject.getString throws on a missing key
            // and that lands in the catch.
            String status = result.getString("Status");
            String statusDescription = result.getString("StatusDescription");
            String statusType = result.getString("StatusType");
            if (status.equals("SUCCESS")) {
                activity.notificationText.setText(result.getString("Notification"));
                // Color.parseColor throws on a colour string it cannot read, which also ends in
                // the error toast.
                activity.notificationText.setTextColor(Color.parseColor(result.getString("FontColor")));
                activity.notificationText.setBackgroundColor(Color.parseColor(result.getString("BackgroundColor")));
                activity.notificationText.setSelected(true);
            }
        } catch (Exception e) {
            Toast.makeText(activity.appContext, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        activity.setLoading(false);
    }
}
