/*
 * Adds the transfer's own fields to the form that ConfirmRequest builds. The constructor hands the
 * shared values, with MONEYTRANSFER and an empty string in fixed places, to the superclass and
 * keeps the rest in fields. getParams then lays the extra keys over the superclass's map.
 */
package com.dalbenor.newsaravanarecharge;

import com.android.volley.Response;

import java.util.Map;

/**
 * The money transfer screen's form for Android/Recharge (requesttype GETBENEFICIARYNAME, CONFIRM or
 * RECHARGE), for the recent list (Android/RechargeList) and for a complaint (Android/Compliant): the
 * mobile screen's form with operatortype and operatorname MONEYTRANSFER, the account number as
 * mobilenumber, and the remitter's mobile, the beneficiary's name, bank, IFSC and API id (read from
 * the activity when the request is sent) and the transfer mode in their own keys.
 */
public class MoneyTransferRequest extends ConfirmRequest {
    /**
     * Held only so that getParams can read beneficiaryId from it when Volley builds the form.
     */
    public final MoneyTransferActivity activity;
    public final String remitterMobile;
    public final String beneficiaryName;
    public final String bankName;
    public final String ifsc;
    public final String mode;

    public MoneyTransferRequest(MoneyTransferActivity activity, int method, String url,
            Response.Listener<String> listener, Response.ErrorListener errorListener, String username,
            String password, String androidId, String accountNumber, String remitterMobile,
            String amount, String pinNumber, String rechargeType, String requestType,
            String beneficiaryName, String bankName, String ifsc, String mode, String rechargeId,
            String complaintMessage) {
        super("MONEYTRANSFER", method, url, listener, errorListener, username, password, androidId, accountNumber,
                amount, pinNumber, "MONEYTRANSFER", "", rechargeType, requestType, rechargeId, complaintMessage);
        this.activity = activity;
        this.remitterMobile = remitterMobile;
        this.beneficiaryName = beneficiaryName;
        this.bankName = bankName;
        this.ifsc = ifsc;
        this.mode = mode;
    }

    @Override
    public Map<String, String> getParams() {
        // This writes into the map the superclass returns, so that map must accept put. Because
        // put replaces, any key the superclass also fills takes the value set below.
        Map<String, String> params = super.getParams();
        params.put("customermobilenumber", remitterMobile);
        params.put("customername", beneficiaryName);
        params.put("bankname", bankName);
        params.put("beneficiaryid", activity.beneficiaryId);
        params.put("ifsc", ifsc);
        params.put("mode", mode);
        return params;
    }
}
