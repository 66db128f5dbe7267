/*
 * Reads six trimmed fields from the activity and checks them top to bottom. Only when all pass
 * does it post them, with the device's ANDROID_ID, through a one-off Volley queue. Progress shows
 * from sending until the reply or the error arrives, and both paths hide it.
 */
package com.dalbenor.newsaravanarecharge;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The register screen's clicks: 0 is the Register button, which checks the form and posts it to
 * Android/Register, showing the reply in the screen's message dialog; 1 is the sign-in link, which
 * opens the login instead.
 */
public class RegisterClickListener implements View.OnClickListener {
    public final RegisterActivity activity;
    /**
     * Only 1 is checked, so every other value acts as the Register button.
     */
    public final int action;

    public RegisterClickListener(RegisterActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 1) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            // finish removes the register screen, so going back from the login does not return to
            // it.
            activity.finish();
            return;
        }
        String mobile = text(activity.firstInput);
        String name = text(activity.secondInput);
        String email = text(activity.thirdInput);
        String address = text(activity.fourthInput);
        String pincode = text(activity.fifthInput);
        String state = text(activity.stateInput);
        // The first field in error gets the message, and nothing is sent
        if (mobile.length() != 10) {
            activity.firstInput.setError("Invalid Mobile Number");
        } else if (name.isEmpty()) {
            activity.secondInput.setError("Name Required");
        } else if (email.isEmpty()) {
            activity.thirdInput.setError("EMailID Required");
        } else if (address.isEmpty()) {
            activity.fourthInput.setError("Address Required");
        } else if (pincode.isEmpty()) {
            activity.fifthInput.setError("Pincode Required");
        } else if (state.isEmpty()) {
            activity.stateInput.setError("Select State");
        } else {
            register(mobile, name, email, address, pincode, state);
        }
    }

    /**
     * Trimming makes a field of only spaces count as empty; for the mobile, " 9876543210 " is
     * accepted as ten characters.
     */
    private static String text(TextView view) {
        return view.getText().toString().trim();
    }

    private void register(String mobile, String name, String email, String address, String pincode, String state) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        activity.showProgress(true);
        // Method 1 is Volley's POST, so the map from getParams below is sent as the form body.
        StringRequest request = new StringRequest(1, activity.registerUrl, response -> {
            try {
                JSONObject reply = new JSONObject(response);
                // Registration counts as done only when Status is exactly SUCCESS; a missing
                // Status or StatusDescription throws JSONException and ends in the toast below.
                boolean registered = reply.getString("Status").equals("SUCCESS");
                activity.showMessageDialog(registered ? "Registered" : "Registration Failed", reply.getString("StatusDescription"), registered);
            } catch (Exception e) {
                Toast.makeText(activity, "Error" + e.getMessage(), Toast.LENGTH_LONG).show();
            }
            activity.showProgress(false);
        }, error -> {
            // String.valueOf turns a null error message into the text "null".
            Toast.makeText(activity, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
            activity.showProgress(false);
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", mobile);
                params.put("name", name);
                params.put("emailid", email);
                params.put("address", address);
                params.put("pincode", pincode);
                params.put("state", state);
                params.put("androidid", androidId);
                return params;
            }
        };
        // A 30 s timeout, one retry and multiplier 1 give the retry a timeout of 30000 + 30000 × 1
        // = 60000 ms, so an unanswered request can keep the progress showing for about 90 s.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        // A new queue on every tap; the finished listener stops it after this one request, so its
        // worker threads do not keep running.
        RequestQueue queue = Volley.newRequestQueue(activity);
        queue.addRequestFinishedListener(finished -> queue.stop());
        queue.add(request);
    }
}
