/*
 * A Volley string request that sends a payment's details as form parameters. The constructor only
 * stores the values. Volley calls getParams when it builds the body of a POST or PUT request, so
 * the map is rebuilt on each call.
 */
package com.dalbenor.newsaravanarecharge;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class PaymentRequest2 extends StringRequest {
    /**
     * All ten values are kept as the strings the caller passed, and the activity argument is not
     * stored.
     */
    public final String username, password, androidId, userId, amount, dp, dmr, received, paymentType, remarks;

    public PaymentRequest2(PaymentActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String username, String password, String androidId, String userId, String amount, String dp, String dmr, String received, String paymentType, String remarks) {
        super(method, url, listener, errorListener);
        this.username = username;
        this.password = password;
        this.androidId = androidId;
        this.userId = userId;
        this.amount = amount;
        this.dp = dp;
        this.dmr = dmr;
        this.received = received;
        this.paymentType = paymentType;
        this.remarks = remarks;
    }

    @Override
    public Map<String, String> getParams() {
        // Volley fails when it encodes a map value that is null, so every field here needs a
        // non-null string.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("androidid", androidId);
        params.put("userid", userId);
        params.put("amount", amount);
        params.put("dp", dp);
        params.put("dmr", dmr);
        params.put("received", received);
        params.put("paymenttype", paymentType);
        params.put("remarks", remarks);
        // These report fields always go with fixed values: empty dates and last record ID, and
        // report type SHORT.
        params.put("fromdate", "");
        params.put("todate", "");
        params.put("reporttype", "SHORT");
        params.put("lastrecordid", "");
        return params;
    }
}
