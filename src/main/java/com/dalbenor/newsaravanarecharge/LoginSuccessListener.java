/*
 * Reads Status and StatusDescription from the PIN login reply and acts on the pair. SUCCESS with
 * SUCCESS stores the login through LoginResponseListener.storeLogin, using the password this
 * listener was built with, and starts DashboardActivity. SUCCESS with any other description only
 * ends loading. Any other status toasts the description. A parse error shows a fixed "Login Error"
 * toast rather than the exception text.
 */
package com.dalbenor.newsaravanarecharge;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Handles the reply to MainActivity's PIN login. On full success it stores the reply as the
 * password login does and opens the dashboard; any other status shows the server's message.
 */
public class LoginSuccessListener implements Response.Listener<String> {
    public final MainActivity activity;
    public final String password;

    public LoginSuccessListener(MainActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonResponse = new JSONObject(response);
            String Status = jsonResponse.getString("Status");
            String StatusDescription = jsonResponse.getString("StatusDescription");
            if (Status.equals("SUCCESS")) {
                if (StatusDescription.equals("SUCCESS")) {
                    LoginResponseListener.storeLogin(activity, jsonResponse, password);
                    activity.startActivity(new Intent(activity.context, DashboardActivity.class));
                }
            } else {
                Toast.makeText(activity.context, StatusDescription, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(activity.context, "Login Error", Toast.LENGTH_LONG).show();
        }
        // This sits outside the try, so loading ends on every path.
        activity.setLoading(false);
    }
}
