/*
 * A Volley string request whose form comes from getParams, which Volley encodes as the body when
 * the method is POST. The public constructor fixes operatortype to MOBILE and hands everything to
 * the protected one, which subclasses call with their own operator type. Every value is stored
 * final at construction, so one request object always sends the same form.
 */
package com.dalbenor.newsaravanarecharge;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The mobile screen's form for Android/Recharge (requesttype CONFIRM or RECHARGE), for the recent
 * list (Android/RechargeList) and for a complaint (Android/Compliant). It sends the same keys as
 * the postpaid form, with operatortype MOBILE (DTH for DthRechargeRequest); keys this screen
 * doesn't use hold empty strings.
 */
public class ConfirmRequest extends StringRequest {
    public final String username;
    public final String password;
    public final String androidId;
    public final String mobileNumber;
    public final String amount;
    public final String pinNumber;
    public final String operatorName;
    public final String circleName;
    public final String rechargeType;
    public final String requestType;
    public final String rechargeId;
    public final String complaintMessage;
    public final String operatorType;

    public ConfirmRequest(MobileRechargeActivity activity, int method, String url,
            Response.Listener<String> listener, Response.ErrorListener errorListener, String username,
            String password, String androidId, String mobileNumber, String amount, String pinNumber,
            String operatorName, String circleName, String rechargeType, String requestType,
            String rechargeId, String complaintMessage) {
        // Every caller of this constructor gets MOBILE. A different operatortype is only possible
        // through the protected constructor.
        this("MOBILE", method, url, listener, errorListener, username, password, androidId, mobileNumber, amount,
                pinNumber, operatorName, circleName, rechargeType, requestType, rechargeId, complaintMessage);
    }

    protected ConfirmRequest(String operatorType, int method, String url,
            Response.Listener<String> listener, Response.ErrorListener errorListener, String username,
            String password, String androidId, String mobileNumber, String amount, String pinNumber,
            String operatorName, String circleName, String rechargeType, String requestType,
            String rechargeId, String complaintMessage) {
        // The Volley base is built first. Its listener pair later receives either the server's
        // reply text or the failure.
        super(method, url, listener, errorListener);
        this.operatorType = operatorType;
        this.username = username;
        this.password = password;
        this.androidId = androidId;
        this.mobileNumber = mobileNumber;
        this.amount = amount;
        this.pinNumber = pinNumber;
        this.operatorName = operatorName;
        this.circleName = circleName;
        this.rechargeType = rechargeType;
        this.requestType = requestType;
        this.rechargeId = rechargeId;
        this.complaintMessage = complaintMessage;
    }

    @Override
    public Map<String, String> getParams() {
        // A new map is built on each call from the final fields. Keys are fixed lowercase names,
        // and the server reads them by those names.
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("androidid", androidId);
        params.put("operatorname", operatorName);
        params.put("circlename", circleName);
        params.put("operatortype", operatorType);
        params.put("rechargetype", rechargeType);
        params.put("requesttype", requestType);
        params.put("mobilenumber", mobileNumber);
        // The bill, bank, customer and report-filter keys are sent as empty strings, so the form
        // always carries the full key set. Only the keys this screen fills carry values.
        params.put("landlinenumber", "");
        params.put("customermobilenumber", "");
        params.put("amount", amount);
        params.put("pinnumber", pinNumber);
        params.put("customername", "");
        params.put("billnumber", "");
        params.put("billdate", "");
        params.put("billperiod", "");
        params.put("duedate", "");
        params.put("dueamount", "");
        params.put("referenceid", "");
        params.put("billid", "");
        params.put("beneficiaryid", "");
        params.put("ifsc", "");
        params.put("mode", "");
        params.put("fromdate", "");
        params.put("todate", "");
        params.put("status", "");
        params.put("userid", "");
        // reporttype is always SHORT and does not change with requestType.
        params.put("reporttype", "SHORT");
        params.put("lastrecordid", "");
        // rechargeid and compliantmessage are sent exactly as the caller passed them, so they
        // carry values only on the complaint call.
        params.put("rechargeid", rechargeId);
        params.put("compliantmessage", complaintMessage);
        return params;
    }
}
