/*
 * Builds a Volley string request that posts the user's login, the device id, the messaging token
 * and a request type as form fields, tagged with a fixed version and page name. The response body
 * and any failure go to the listener and error listener given to the constructor.
 */
package com.dalbenor.newsaravanarecharge;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class MainPageRequest extends StringRequest {
    public final MainActivity activity;
    public final String username;
    public final String password;
    public final String androidId;
    public final String requestType;

    public MainPageRequest(MainActivity activity, int method, String url,
                           Response.Listener<String> listener, Response.ErrorListener errorListener, String username, String password, String androidId, String requestType) {
        // StringRequest keeps the method, URL and both listeners, and delivers the response body
        // as a string.
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.androidId = androidId;
        this.requestType = requestType;
    }

    // Form fields posted with the request
    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        // The version and page name are constants, so every request of this class sends the same
        // two values.
        params.put("version", "5.0");
        params.put("username", username);
        params.put("password", password);
        params.put("androidid", androidId);
        // The token is read from the activity each time getParams() runs, not when the request is built.
        params.put("fcmtoken", activity.fcmToken);
        params.put("requesttype", requestType);
        params.put("pagename", "MAIN");
        return params;
    }
}
