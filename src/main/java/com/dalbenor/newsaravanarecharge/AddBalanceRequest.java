/*
 * Posts one add-balance entry to the server as a Volley form request. The constructor passes the
 * method, URL and both listeners to StringRequest and keeps the ten form values in final fields;
 * the activity argument is not stored. Volley calls getParams when it encodes the body, so the
 * values are fixed from construction on and can't change between building and sending.
 */
package com.dalbenor.newsaravanarecharge;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The add-balance form of AddBalanceRequestActivity.enqueueAddBalanceRequest: the same fields as
 * the screen's postToServer sends.
 */
public class AddBalanceRequest extends StringRequest {
    public final String username;
    public final String password;
    public final String androidId;
    public final String orderId;
    public final String fromBankDetails;
    public final String amount;
    public final String dmr;
    public final String modesOfPayment;
    public final String toBankDetails;
    public final String referenceNumber;

    public AddBalanceRequest(AddBalanceRequestActivity activity,
                             int method,
                             String url,
                             Response.Listener<String> listener,
                             Response.ErrorListener errorListener,
                             String username,
                             String password,
                             String androidId,
                             String orderId,
                             String fromBankDetails,
                             String amount,
                             String dmr,
                             String modesOfPayment,
                             String toBankDetails,
                             String referenceNumber) {
        super(method, url, listener, errorListener);
        this.username = username;
        this.password = password;
        this.androidId = androidId;
        this.orderId = orderId;
        this.fromBankDetails = fromBankDetails;
        this.amount = amount;
        this.dmr = dmr;
        this.modesOfPayment = modesOfPayment;
        this.toBankDetails = toBankDetails;
        this.referenceNumber = referenceNumber;
    }

    @Override
    public Map<String, String> getParams() {
        // Each call builds a new map, so every time Volley asks for the body it gets the same
        // fifteen keys from the same final fields.
        Map<String, String> map = new HashMap<>();

        // The keys are the server's lowercase names, not the field names: androidId goes as
        // androidid, orderId as orderid, fromBankDetails as fbankdetails and toBankDetails as
        // tbankdetails.
        map.put("username", username);
        map.put("password", password);
        map.put("androidid", androidId);
        map.put("orderid", orderId);
        map.put("dmr", dmr);
        map.put("amount", amount);
        map.put("fbankdetails", fromBankDetails);
        map.put("modesofpayment", modesOfPayment);
        map.put("tbankdetails", toBankDetails);
        map.put("referencenumber", referenceNumber);
        // These five keys are always sent with constant values (fromdate, todate, status and
        // lastrecordid empty, reporttype SHORT), whatever the form holds, so the server always
        // gets the full field set.
        map.put("fromdate", "");
        map.put("todate", "");
        map.put("status", "");
        map.put("reporttype", "SHORT");
        map.put("lastrecordid", "");

        return map;
    }

}
