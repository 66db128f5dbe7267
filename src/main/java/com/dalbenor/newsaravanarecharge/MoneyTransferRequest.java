package com.dalbenor.newsaravanarecharge;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The money transfer screen's form for Android/Recharge (requesttype GETBENEFICIARYNAME, CONFIRM or
 * RECHARGE), for the recent list (Android/RechargeList) and for a complaint (Android/Compliant). It
 * sends the keys of the postpaid form with operatortype MONEYTRANSFER, plus the bank name; the
 * beneficiary's API id is read from the activity when the request is sent.
 */
public class MoneyTransferRequest extends StringRequest {
    public final MoneyTransferActivity activity;
    public final String username;
    public final String password;
    public final String androidId;
    public final String accountNumber;
    public final String remitterMobile;
    public final String amount;
    public final String pinNumber;
    public final String rechargeType;
    public final String requestType;
    public final String beneficiaryName;
    public final String bankName;
    public final String ifsc;
    public final String mode;
    public final String rechargeId;
    public final String complaintMessage;

    public MoneyTransferRequest(MoneyTransferActivity activity, int method, String url,
            Response.Listener<String> listener, Response.ErrorListener errorListener, String username,
            String password, String androidId, String accountNumber, String remitterMobile,
            String amount, String pinNumber, String rechargeType, String requestType,
            String beneficiaryName, String bankName, String ifsc, String mode, String rechargeId,
            String complaintMessage) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.androidId = androidId;
        this.accountNumber = accountNumber;
        this.remitterMobile = remitterMobile;
        this.amount = amount;
        this.pinNumber = pinNumber;
        this.rechargeType = rechargeType;
        this.requestType = requestType;
        this.beneficiaryName = beneficiaryName;
        this.bankName = bankName;
        this.ifsc = ifsc;
        this.mode = mode;
        this.rechargeId = rechargeId;
        this.complaintMessage = complaintMessage;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("androidid", androidId);
        params.put("operatorname", "MONEYTRANSFER");
        params.put("circlename", "");
        params.put("operatortype", "MONEYTRANSFER");
        params.put("rechargetype", rechargeType);
        params.put("requesttype", requestType);
        params.put("mobilenumber", accountNumber);
        params.put("landlinenumber", "");
        params.put("customermobilenumber", remitterMobile);
        params.put("amount", amount);
        params.put("pinnumber", pinNumber);
        params.put("customername", beneficiaryName);
        params.put("bankname", bankName);
        params.put("billnumber", "");
        params.put("billdate", "");
        params.put("billperiod", "");
        params.put("duedate", "");
        params.put("dueamount", "");
        params.put("referenceid", "");
        params.put("billid", "");
        params.put("beneficiaryid", activity.selectedBankId);
        params.put("ifsc", ifsc);
        params.put("mode", mode);
        params.put("fromdate", "");
        params.put("todate", "");
        params.put("status", "");
        params.put("userid", "");
        params.put("reporttype", "SHORT");
        params.put("lastrecordid", "");
        params.put("rechargeid", rechargeId);
        params.put("compliantmessage", complaintMessage);
        return params;
    }
}
