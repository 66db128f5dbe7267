/*
 * Reads the server's JSON reply to a forgot-password request. It takes Status and
 * StatusDescription, opens MainActivity when Status is SUCCESS, and toasts the description in both
 * cases. Unparsable JSON or a missing key lands in the catch, which toasts the exception text
 * instead.
 */
package com.dalbenor.newsaravanarecharge;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

public class ForgotPasswordResponseListener implements Response.Listener<String> {
    public final ForgotPasswordActivity activity;

    @Override
    public void onResponse(String response) {

        try {

            JSONObject jsonObject = new JSONObject(response);

            String status = jsonObject.getString("Status");
            String description = jsonObject.getString("StatusDescription");

            // The comparison is exact and case-sensitive, so any other status, such as "Success",
            // takes the failure branch.
            if (status.equals("SUCCESS")) {
                Intent intent = new Intent(activity.context, MainActivity.class);

                activity.startActivity(intent);
                Toast.makeText(activity.context, description, Toast.LENGTH_SHORT).show();
            } else {

                Toast.makeText(activity.context, description, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Toast.makeText(activity.context, "Error" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // This sits outside the try, so the progress indicator is hidden after success, failure
        // and parse errors alike.
        activity.setProgressVisible(false);
    }

    public ForgotPasswordResponseListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }
}
