/*
 * Handles the status call of the electricity screen. Only a Status of "SUCCESS" changes the
 * banner, applying the server's text and both colors, and any other status leaves it unchanged.
 * Progress is hidden afterwards, whether parsing succeeded or not.
 */
package com.dalbenor.newsaravanarecharge;

import android.graphics.Color;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Fills the activity's notification banner from a status reply. A missing key or a bad color string
 * ends in a toast.
 */
public class ElectricityStatusListener implements Response.Listener<String> {
    public final ElectricityRechargeActivity activity;

    public ElectricityStatusListener(ElectricityRechargeActivity activity) { this.activity = activity; }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonResponse = new JSONObject(response);
            // All three status keys are read with getString, so a reply lacking any one of them
            // goes to the catch, even though only Status picks the branch.
            String Status = jsonResponse.getString("Status");
            String StatusDescription = jsonResponse.getString("StatusDescription");
            String StatusType = jsonResponse.getString("StatusType");
            if (Status.equals("SUCCESS")) {
                activity.notificationText.setText(jsonResponse.getString("Notification"));
                // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB", e.g. "#FF0000"
                // gives opaque red.
                activity.notificationText.setTextColor(Color.parseColor(jsonResponse.getString("FontColor")));
                activity.notificationText.setBackgroundColor(Color.parseColor(jsonResponse.getString("BackgroundColor")));
                // A TextView's marquee scrolling runs only while the view is selected, so this
                // starts it when the layout uses marquee ellipsizing.
                activity.notificationText.setSelected(true);
            }
        } catch (Exception e) {
            Toast.makeText(activity.context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        activity.showProgress(false);
    }
}
