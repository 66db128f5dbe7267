/*
 * Volley string request for refreshing DTH details, whose getParams() map Volley encodes into the
 * body of a POST or PUT request. The constructor only stores the five strings, and getParams()
 * reads them each time it is called.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Carries login, device and DTH subscriber details, and getParams() returns them as a map under fixed
 * lowercase keys.
 */
public class DthRefreshRequest extends StringRequest {

    public final String username;
    public final String password;
    public final String androidId;
    public final String mobileNumber;
    public final String operatorName;

    public DthRefreshRequest(Activity context, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String username, String password, String androidId, String mobileNumber, String operatorName) {
        super(method, url, listener, errorListener);
        this.username = username;
        this.password = password;
        this.androidId = androidId;
        this.mobileNumber = mobileNumber;
        this.operatorName = operatorName;
    }

    @Override
    public Map<String,String> getParams()

    {

        // A new map is built on each call, so a caller may change the result without touching this
        // request's fields.
        Map<String, String> params = new HashMap<String, String>();

        // These key strings are the parameter names sent; changing one renames that field in the
        // request.
        params.put("username", username);
        params.put("password", password);
        params.put("androidid", androidId);
        params.put("mobilenumber", mobileNumber);
        params.put("operatorname", operatorName);

        return params;

    }
}
