/*
 * Success listener for the broadband screen's notification request. It shows the server's message
 * in notificationTextView with the reply's own text and background colours, then clears loading.
 * Parse errors, missing keys and unreadable colours end in a toast instead of a dialog.
 */
package com.dalbenor.newsaravanarecharge;

import android.graphics.Color;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

public class BroadbandNotificationListener implements Response.Listener<String> {

    public final BroadbandRechargeActivity activity;
    public BroadbandNotificationListener(BroadbandRechargeActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onResponse(String response) {
        try {
            // getString throws when a key is missing, so Status, StatusDescription and StatusType
            // must all be present.
            JSONObject result = new JSONObject(response);
            String statusResult = result.getString("Status");
            String statusDescResult = result.getString("StatusDescription");
            // statusDescResult and statusType are read only so that their keys must be present;
            // neither changes what is shown.
            String statusType = result.getString("StatusType");

            // Any status other than SUCCESS leaves the notification view unchanged.
            if (statusResult.equals("SUCCESS")) {
                // A bad FontColor throws after the text is set, so the new text then shows in the
                // old colours.
                activity.notificationTextView.setText(result.getString("Notification"));
                // Color.parseColor throws on an unrecognised colour string, and the catch below
                // turns that into a toast.
                activity.notificationTextView.setTextColor(Color.parseColor(result.getString("FontColor")));
                activity.notificationTextView.setBackgroundColor(Color.parseColor(result.getString("BackgroundColor")));
                // Selected because a TextView set to marquee ellipsizing only scrolls while it is
                // selected.
                activity.notificationTextView.setSelected(true);
            }
        }
        catch (Exception ex)
        {
            Toast.makeText(activity.context, "Error: " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
        // Runs after the try, whether parsing succeeded or failed.
        activity.setLoading(false);
    }
}
