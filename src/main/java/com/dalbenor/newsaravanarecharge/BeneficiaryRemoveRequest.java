/*
 * Volley string request whose body is the six values given to the constructor. Volley calls
 * getParams when it encodes the body, and the final fields fix those values from construction on.
 */
package com.dalbenor.newsaravanarecharge;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Request carrying the beneficiary OTP form fields. The activity argument is not stored.
 */
public class BeneficiaryRemoveRequest extends StringRequest {

    public final String username;
    public final String password;
    public final String androidId;
    public final String senderApiId;
    public final String beneficiaryApiId;
    public final String beneficiaryOtp;

    public BeneficiaryRemoveRequest(MoneyTransferActivity activity, int method, String url, Response.Listener<String> responseListener, Response.ErrorListener errorListener, String username, String password, String androidId, String senderApiId, String beneficiaryApiId, String beneficiaryOtp) {
        super(method, url, responseListener, errorListener);
        this.username = username;
        this.password = password;
        this.androidId = androidId;
        this.senderApiId = senderApiId;
        this.beneficiaryApiId = beneficiaryApiId;
        this.beneficiaryOtp = beneficiaryOtp;
    }

    @Override
    public Map<String, String> getParams() {
        // Unlike the add-balance and bill forms, no constant keys are added: only the six values
        // given are sent.
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("androidid", androidId);
        // The keys differ from the field names: senderApiId goes as senderapisid and
        // beneficiaryApiId as beneficiaryapibid.
        params.put("senderapisid", senderApiId);
        params.put("beneficiaryapibid", beneficiaryApiId);
        params.put("beneficiaryotp", beneficiaryOtp);
        return params;
    }
}
