/*
 * Volley string request for a money-transfer sender step. The constructor stores the login and
 * sender fields. Volley calls getParams when it builds the form body, and the activity's senderId
 * is read at that moment.
 */
package com.dalbenor.newsaravanarecharge;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Request that carries the sender details and OTP, plus the login triple.
 */
public class SenderDetailsRequest extends StringRequest {
    public final MoneyTransferActivity activity;
    public final String username, password, androidId, senderMobileNumber, senderName, senderPinCode, senderOtp;

    public SenderDetailsRequest(MoneyTransferActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String username, String password, String androidId, String senderMobileNumber, String senderName, String senderPinCode, String senderOtp) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.androidId = androidId;
        this.senderMobileNumber = senderMobileNumber;
        this.senderName = senderName;
        this.senderPinCode = senderPinCode;
        this.senderOtp = senderOtp;
    }

    @Override
    public Map<String, String> getParams() {
        // The keys are the form field names the server reads; each value is sent exactly as it was
        // passed in.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("androidid", androidId);
        // This is the only value read from the activity, and it is read when the body is built
        // rather than at construction, so it is the senderId current at send time.
        params.put("senderapisid", activity.senderId);
        params.put("sendermobilenumber", senderMobileNumber);
        params.put("sendername", senderName);
        params.put("senderpincode", senderPinCode);
        params.put("senderotp", senderOtp);
        return params;
    }
}
