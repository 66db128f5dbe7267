/*
 * A Volley string request whose form holds the login values, the device id and one number. The
 * constructor fixes these values in final fields, and Volley asks getParams for them when it
 * writes the body of a POST or PUT request. The reply goes to the listener passed in.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the operator and circle of a number (Android/GetOperatorName). The mobile, DTH and DTH
 * refresh screens send it, so the first parameter is any activity; it is not used.
 */
public class OperatorNameRequest extends StringRequest {
    public final String username;
    public final String password;
    public final String androidId;
    public final String mobileNumber;

    public OperatorNameRequest(Activity activity,
                               int method,
                               String url,
                               Response.Listener<String> listener,
                               Response.ErrorListener errorListener,
                               String username,
                               String password,
                               String androidId,
                               String mobileNumber) {
        super(method, url, listener, errorListener);
        this.username = username;
        this.password = password;
        this.androidId = androidId;
        this.mobileNumber = mobileNumber;
    }

    @Override
    public Map<String, String> getParams() {
        // A fresh map is built on each call, and the four keys are sent exactly as spelled, so
        // renaming one changes the form the server receives.
        Map<String, String> map = new HashMap<>();

        map.put("username", username);
        map.put("password", password);
        map.put("androidid", androidId);
        map.put("mobilenumber", mobileNumber);

        return map;
    }
}
