package com.dalbenor.newsaravanarecharge;

import java.util.HashMap;
import java.util.Map;

/**
 * Request carrying the beneficiary OTP form fields. The activity argument is not stored.
 */
public class MoneyTransferRequest3 extends l1.i_2 {

    public final String username;
    public final String password;
    public final String androidId;
    public final String senderApiId;
    public final String beneficiaryApiId;
    public final String beneficiaryOtp;

    public MoneyTransferRequest3(MoneyTransferActivity activity, int method, String url, k1.o_2.b_2 responseListener, k1.o_2.a_2 errorListener, String username, String password, String androidId, String senderApiId, String beneficiaryApiId, String beneficiaryOtp) {
        super(method, url, responseListener, errorListener);
        this.username = username;
        this.password = password;
        this.androidId = androidId;
        this.senderApiId = senderApiId;
        this.beneficiaryApiId = beneficiaryApiId;
        this.beneficiaryOtp = beneficiaryOtp;
    }

    @Override
    public Map<String, String> g() {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("androidid", androidId);
        params.put("senderapisid", senderApiId);
        params.put("beneficiaryapibid", beneficiaryApiId);
        params.put("beneficiaryotp", beneficiaryOtp);
        return params;
    }
}
