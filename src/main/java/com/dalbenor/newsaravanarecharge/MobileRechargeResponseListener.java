/*
 * Volley response listener that updates the mobile recharge screen's notification banner from a
 * JSON reply, then clears the loading state. Parse errors and bad colour strings end in a long
 * toast carrying the exception message.
 */
package com.dalbenor.newsaravanarecharge;

import android.graphics.Color;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

public class MobileRechargeResponseListener implements Response.Listener<String> {

    public final MobileRechargeActivity owner;

    public MobileRechargeResponseListener(MobileRechargeActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            String status = jObj.getString("Status");
            // The values of StatusDescription and StatusType are discarded, but getString throws
            // if either key is missing, which sends the reply to the catch block.
            jObj.getString("StatusDescription");
            jObj.getString("StatusType");

            if (status.equals("SUCCESS")) {
                owner.notificationTextView.setText(jObj.getString("Notification"));
                // Color.parseColor throws IllegalArgumentException on an unrecognised colour
                // string. The text set just above then stays, and the error toast is shown.
                owner.notificationTextView.setTextColor(Color.parseColor(jObj.getString("FontColor")));
                owner.notificationTextView.setBackgroundColor(Color.parseColor(jObj.getString("BackgroundColor")));
                // Selected state is what lets a TextView with marquee ellipsizing start scrolling.
                owner.notificationTextView.setSelected(true);
            }
        }
        catch (Exception ex) {
            Toast.makeText(owner.context, "Error: " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
        owner.setLoading(false);
    }
}
