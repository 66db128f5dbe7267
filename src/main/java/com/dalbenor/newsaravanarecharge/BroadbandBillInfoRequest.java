/*
 * Volley string request whose body is five form parameters built from the constructor's final
 * fields; the activity argument is not stored. Volley reads getParams when it encodes the body, so
 * the values are fixed once the request is built.
 */
package com.dalbenor.newsaravanarecharge;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks Android/BroadBandCustomerBillInfo for the customer and bill of an account, in the shape of
 * DthRefreshRequest: the account is sent as mobilenumber, as BroadbandRechargeRequest sends it.
 */
public class BroadbandBillInfoRequest extends StringRequest {

    public final String username;
    public final String password;
    public final String androidId;
    public final String accountNumber;
    public final String operatorName;

    public BroadbandBillInfoRequest(BroadbandRechargeActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String username, String password, String androidId, String accountNumber, String operatorName) {
        super(method, url, listener, errorListener);
        this.username = username;
        this.password = password;
        this.androidId = androidId;
        this.accountNumber = accountNumber;
        this.operatorName = operatorName;
    }

    @Override
    public Map<String, String> getParams() {
        // A new map on each call, with exactly these five keys; no request type, operator type or
        // other constant key is added.
        Map<String, String> params = new HashMap<String, String>();

        params.put("username", username);
        params.put("password", password);
        params.put("androidid", androidId);
        params.put("mobilenumber", accountNumber);
        params.put("operatorname", operatorName);

        return params;
    }
}
