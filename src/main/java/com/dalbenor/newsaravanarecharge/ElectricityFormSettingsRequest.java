/*
 * Posts the electricity screen's form-settings request. The constructor keeps the user name,
 * password and device id, and getParams adds them with formname "ELECTRICITY". That value is the
 * only parameter that differs from the DTH and money transfer variants. Volley reads the map only
 * when it encodes a POST or PUT body.
 */
package com.dalbenor.newsaravanarecharge;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks Android/FormSettings for the electricity form's banner, as MobileRechargeRequest does for the
 * mobile form.
 */
public class ElectricityFormSettingsRequest extends StringRequest {
    public final String username;
    public final String password;
    public final String androidId;

    public ElectricityFormSettingsRequest(ElectricityRechargeActivity activity,
                          int method,
                          String url,
                          Response.Listener<String> listener,
                          Response.ErrorListener errorListener,
                          String username,
                          String password,
                          String androidId) {
        super(method, url, listener, errorListener);
        this.username = username;
        this.password = password;
        this.androidId = androidId;
    }
    @Override
    public Map<String, String> getParams() {
        // A fresh map is built on each call, so changes to a returned map never reach the next
        // call.
        Map<String, String> map = new HashMap<>();

        map.put("username", username);
        map.put("password", password);
        map.put("androidid", androidId);
        map.put("formname", "ELECTRICITY");

        return map;
    }
}
