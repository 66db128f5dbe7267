/*
 * Updates notificationTextView on the money transfer activity when Status is SUCCESS, taking the
 * text, font colour and background colour from the reply. It ends with setLoading(false) whatever
 * happened. Each of these ends in the catch, which toasts the exception message: a reply without
 * StatusDescription or StatusType, a missing colour key, or a colour Color.parseColor cannot read.
 */
package com.dalbenor.newsaravanarecharge;

import android.graphics.Color;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Shows the money transfer screen's banner from the form settings reply, then brings back the
 * buttons that stay hidden until it arrives.
 */
public class FormSettingsResponseListener implements Response.Listener<String> {

    public final MoneyTransferActivity activity;

    public FormSettingsResponseListener(MoneyTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("Status");
            jsonObject.getString("StatusDescription");
            jsonObject.getString("StatusType");
            if (status.equals("SUCCESS")) {
                activity.notificationTextView.setText(jsonObject.getString("Notification"));
                activity.notificationTextView.setTextColor(Color.parseColor(jsonObject.getString("FontColor")));
                activity.notificationTextView.setBackgroundColor(Color.parseColor(jsonObject.getString("BackgroundColor")));
                // A marquee-ellipsized TextView scrolls only while selected; an unselected one
                // stays still.
                activity.notificationTextView.setSelected(true);
            }
        } catch (Exception ex) {
            Toast.makeText(activity.context, "Error: " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
        // This sits outside the try, so the loading state clears even after an exception.
        activity.setLoading(false);
    }
}
