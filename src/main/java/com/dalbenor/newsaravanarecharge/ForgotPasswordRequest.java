/*
 * Sends the user name, device id and a caller-chosen requesttype to the forgot-password call.
 * Unlike the login and form-settings requests, it carries no password. The activity argument is
 * not stored, and the values are fixed at construction, so retrying with a different name needs a
 * new request.
 */
package com.dalbenor.newsaravanarecharge;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Asks the server to send a forgotten login to the user's registered mobile number.
 */
public class ForgotPasswordRequest extends StringRequest {
    public final String username;
    public final String androidId;
    public final String requestType;

    public ForgotPasswordRequest(ForgotPasswordActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String username, String androidId, String requestType) {
        super(method, url, listener, errorListener);
        this.username = username;
        this.androidId = androidId;
        this.requestType = requestType;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("androidid", androidId);
        params.put("requesttype", requestType);
        return params;
    }
}
