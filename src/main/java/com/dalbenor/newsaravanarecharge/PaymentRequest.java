/*
 * Volley string request for the payment-request screen that carries the sender's credentials and
 * the payment details as form parameters. The ten values are fixed at construction and copied into
 * a fresh map each time Volley asks getParams for the body. Responses and errors go to the
 * listeners passed in.
 */
package com.dalbenor.newsaravanarecharge;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class PaymentRequest extends StringRequest {
    public final String username;
    public final String password;
    public final String androidId;
    public final String userId;
    public final String dmr;
    public final String amount;
    public final String fromBankDetails;
    public final String modesOfPayment;
    public final String toBankDetails;
    public final String referenceNumber;

    /**
     * Every value, amount included, arrives already as a string; the constructor neither checks
     * nor formats any of them.
     */
    public PaymentRequest(PaymentRequestActivity activity,
                          int method,
                          String url,
                          Response.Listener<String> listener,
                          Response.ErrorListener errorListener,
                          String username,
                          String password,
                          String androidId,
                          String userId,
                          String dmr,
                          String amount,
                          String fromBankDetails,
                          String modesOfPayment,
                          String toBankDetails,
                          String referenceNumber) {
        super(method, url, listener, errorListener);
        this.username = username;
        this.password = password;
        this.androidId = androidId;
        this.userId = userId;
        this.dmr = dmr;
        this.amount = amount;
        this.fromBankDetails = fromBankDetails;
        this.modesOfPayment = modesOfPayment;
        this.toBankDetails = toBankDetails;
        this.referenceNumber = referenceNumber;
    }
    @Override
    public Map<String, String> getParams() {
        // The map keys are the server's lower-case field names, with fbankdetails and tbankdetails
        // taking the from and to bank details.
        Map<String, String> map = new HashMap<>();

        map.put("username", username);
        map.put("password", password);
        map.put("androidid", androidId);
        map.put("userid", userId);
        map.put("dmr", dmr);
        map.put("amount", amount);
        map.put("fbankdetails", fromBankDetails);
        map.put("modesofpayment", modesOfPayment);
        map.put("tbankdetails", toBankDetails);
        map.put("referencenumber", referenceNumber);
        // The report filter fields are always sent: the dates, status and last record id are empty
        // and reporttype is SHORT, so every payment request goes out with the same set of keys.
        map.put("fromdate", "");
        map.put("todate", "");
        map.put("status", "");
        map.put("reporttype", "SHORT");
        map.put("lastrecordid", "");

        return map;
    }

}
