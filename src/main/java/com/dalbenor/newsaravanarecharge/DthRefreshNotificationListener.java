/*
 * Paints the refresh screen's banner from the reply's Notification, FontColor and BackgroundColor
 * fields. A status other than SUCCESS leaves the banner untouched. A missing key or an unreadable
 * colour string lands in the catch and shows as a toast.
 */
package com.dalbenor.newsaravanarecharge;

import android.graphics.Color;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * The DTH refresh screen's banner (the reply of Android/FormSettings), as DthNotificationListener
 * fills the DTH recharge screen's: filled only when Status is SUCCESS; progress always ends.
 */
public class DthRefreshNotificationListener implements Response.Listener<String> {

    public final DTHRefreshActivity activity;

    public DthRefreshNotificationListener(DTHRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject result = new JSONObject(response);
            String status = result.getString("Status");
            result.getString("StatusDescription");
            result.getString("StatusType");
            if (status.equals("SUCCESS")) {
                activity.notificationText.setText(result.getString("Notification"));
                // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" and a few colour
                // names, and throws IllegalArgumentException for anything else. The text is
                // already set by this point, so a bad colour leaves the new text in the old
                // colours.
                activity.notificationText.setTextColor(Color.parseColor(result.getString("FontColor")));
                activity.notificationText.setBackgroundColor(Color.parseColor(result.getString("BackgroundColor")));
                // A TextView runs a marquee only while it is selected, so this starts the
                // scrolling when the layout asks for it.
                activity.notificationText.setSelected(true);
            }
        } catch (Exception e) {
            Toast.makeText(activity.context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        activity.showProgress(false);
    }
}
