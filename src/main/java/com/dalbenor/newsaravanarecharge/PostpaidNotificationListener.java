/*
 * Fills the postpaid screen's notification banner from a JSON reply. Status, StatusDescription and
 * StatusType must all be present, or the catch shows an error toast. On SUCCESS, the Notification
 * text and its FontColor and BackgroundColor are applied, and the view is set selected.
 */
package com.dalbenor.newsaravanarecharge;

import android.graphics.Color;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

public class PostpaidNotificationListener implements Response.Listener<String> {
    public final PostpaidRechargeActivity activity;

    @Override
    public void onResponse(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);

            String RStatus = jsonObject.getString("Status");
            String RStatusDescription = jsonObject.getString("StatusDescription");
            String RStatusType = jsonObject.getString("StatusType");

            // Any status other than SUCCESS leaves the banner exactly as it was.
            if (RStatus.equals("SUCCESS")) {
                activity.notificationTextView.setText(jsonObject.getString("Notification"));

                // Color.parseColor throws on a malformed colour string; the catch then toasts the
                // error, with the notification text already set.
                activity.notificationTextView.setTextColor(Color.parseColor(jsonObject.getString("FontColor")));

                activity.notificationTextView.setBackgroundColor(Color.parseColor(jsonObject.getString("BackgroundColor")));

                activity.notificationTextView.setSelected(true);
            }

        } catch (Exception e) {
            Toast.makeText(activity.context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        // This runs after the try, so loading ends whether the reply parsed or not.
        activity.setLoading(false);

    }

    public PostpaidNotificationListener(PostpaidRechargeActivity activity) {
        this.activity = activity;
    }
}
