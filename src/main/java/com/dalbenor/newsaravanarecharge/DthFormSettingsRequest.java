/*
 * Builds the form-encoded request that fetches the DTH screen's form settings. The constructor
 * keeps the user name, password and device id, and getParams adds them with formname "DTH". Volley
 * reads the map only when it encodes a POST or PUT body, so nothing is sent for a GET.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The fields are final, so one instance always sends the same credentials, and a new login needs a
 * new request.
 */
public class DthFormSettingsRequest extends StringRequest {
    public final String username;
    public final String password;
    public final String androidId;

    public DthFormSettingsRequest(Activity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener,String username, String password, String androidId) {
        super(method, url, listener, errorListener);
        this.username = username;
        this.password = password;
        this.androidId = androidId;
    }

    /**
     * Builds a new map on each call from the stored credentials, with formname fixed to "DTH".
     */
    @Override
    public Map<String, String> getParams() {

        Map<String, String> params = new HashMap<>();
        params.put("username", this.username);
        params.put("password", this.password);
        params.put("androidid", this.androidId);
        params.put("formname", "DTH");
        return params;
    }
}
