/*
 * Volley string request for an EMS payment. The constructor stores the caller's values and passes
 * method, URL and both listeners on to StringRequest. Volley then calls getParams to build the
 * form parameters, which it sends for methods that carry a body, such as POST.
 */
package com.dalbenor.newsaravanarecharge;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Field names differ from the keys sent: discountPercent goes out as dp.
 */
public class EmsPayRequest extends StringRequest {
    /**
     * Kept exactly as passed, with no checks; HashMap accepts null among its values, so a null
     * field is stored under its key as is.
     */
    public final String username, password, androidId, userId, amount,discountPercent, dmr, received, paymentType, remarks;
    public EmsPayRequest(EMSPayActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String username, String password  , String androidId, String userId, String amount, String discountPercent , String dmr, String received, String paymentType, String remarks)
    {
        super (method, url, listener, errorListener);
        this.username = username;
        this.password = password;
        this.androidId = androidId;
        this.userId = userId;
        this.amount = amount;
        this.discountPercent = discountPercent;
        this.dmr = dmr;
        this.received = received;
        this.paymentType = paymentType;
        this.remarks = remarks;
    }


    @Override
    public Map<String, String> getParams() {
        Map<String, String> queries = new HashMap<>();
        queries.put("username", username);
        queries.put("password", password);
        queries.put("androidid", androidId);
        queries.put("userid", userId);
        queries.put("amount", amount);
        // The only field sent under a shortened key.
        queries.put("dp", discountPercent);
        queries.put("dmr",dmr);
        queries.put("received", received);
        queries.put("paymenttype", paymentType);
        queries.put("remarks", remarks);
        // These four keys carry fixed values on every call: fromdate, todate and lastrecordid are
        // empty, and reporttype is SHORT.
        queries.put("fromdate", "");
        queries.put("todate", "");
        queries.put("reporttype", "SHORT");
        queries.put("lastrecordid", "");
        return queries;
    }


}
