/*
 * A Volley string request whose form carries the login values, the device id, and the number with
 * its operator and circle. The constructor fixes these values in final fields, and Volley calls
 * getParams when it writes the body of a POST or PUT request, but not for GET. The reply goes to
 * the listener passed in.
 */
package com.dalbenor.newsaravanarecharge;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the plans of a number's operator and circle. The same form goes to
 * Android/MobileOfferandPlan (offers and plans) and Android/MobilePlan (plans only).
 */
public class MobilePlanRequest extends StringRequest {
    public final String username;
    public final String password;
    public final String androidId;
    public final String mobileNumber;
    public final String operatorName;
    public final String circleName;

    public MobilePlanRequest(MobileRechargeActivity activity,
                             int method,
                             String url,
                             Response.Listener<String> listener,
                             Response.ErrorListener errorListener,
                             String username,
                             String password,
                             String androidId,
                             String mobileNumber,
                             String operatorName,
                             String circleName) {
        super(method, url, listener, errorListener);
        this.username = username;
        this.password = password;
        this.androidId = androidId;
        this.mobileNumber = mobileNumber;
        this.operatorName = operatorName;
        this.circleName = circleName;
    }

    @Override
    public Map<String, String> getParams() {
        // A new map is built on each call, so a caller that edits the returned map does not change
        // what a later call returns.
        Map<String, String> map = new HashMap<>();

        // These key spellings are what goes on the wire; renaming one changes the form the server
        // receives.
        map.put("username", username);
        map.put("password", password);
        map.put("androidid", androidId);
        map.put("mobilenumber", mobileNumber);
        map.put("operatorname", operatorName);
        map.put("circlename", circleName);

        return map;
    }
}
