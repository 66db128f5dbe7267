/*
 * Carries the login form's fields to the server. The constructor keeps the activity and the
 * values, and getParams assembles them under fixed keys. The activity is read only for fcmToken,
 * and that read happens each time getParams runs. So a token the activity receives after
 * construction, but before Volley sends the request, is still included.
 */
package com.dalbenor.newsaravanarecharge;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * The login by user name and password from LoginActivity, with the OTP when the server asked for
 * one. Like MainPageRequest it carries the fixed version "5.0"; its page name is "LOGIN".
 */
public class LoginRequest extends StringRequest {
    public final LoginActivity activity;
    public final String username;
    public final String password;
    public final String androidId;
    public final String requestType;
    public final String otp;

    public LoginRequest(LoginActivity activity, int method, String url,
                        Response.Listener<String> listener, Response.ErrorListener errorListener, String username, String password, String androidId, String requestType, String otp) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.androidId = androidId;
        this.requestType = requestType;
        this.otp = otp;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "5.0");
        params.put("username", username);
        params.put("password", password);
        params.put("androidid", androidId);
        params.put("fcmtoken", activity.fcmToken);
        params.put("requesttype", requestType);
        params.put("pagename", "LOGIN");
        // otp is sent on every attempt, so the caller decides what it holds before the server has
        // asked for one.
        params.put("otp", otp);
        return params;
    }
}
