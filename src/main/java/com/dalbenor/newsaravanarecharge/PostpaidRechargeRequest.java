package com.dalbenor.newsaravanarecharge;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters for a postpaid bill payment. operatortype is fixed to POSTPAID, and landlinenumber is
 * always blank.
 */
public class PostpaidRechargeRequest extends StringRequest {

    public final String billId;
    public final String billDate;
    public final String amount;
    public final String dueAmount;
    public final String dueDate;
    public final String customerMobile;
    public final String pinNumber;
    public final String customerName;
    public final String billNumber;
    public final String requestType;
    public final String referenceId;
    public final String billPeriod;
    public final String mobileNumber;
    public final String operatorName;
    public final String rechargeId;
    public final String complaintMessage;
    public final String username;
    public final String password;
    public final String androidId;

    public PostpaidRechargeRequest(Activity activity, int method, String url,
            Response.Listener<String> responseListener, Response.ErrorListener errorListener, String username, String password, String androidId, String operatorName,
            String requestType, String mobileNumber, String customerMobile, String amount, String pinNumber, String customerName,
            String billNumber, String billDate, String billPeriod, String dueDate, String dueAmount,
            String referenceId, String billId, String rechargeId, String complaintMessage) {
        super(method, url, responseListener, errorListener);
        this.username = username;
        this.password = password;
        this.androidId = androidId;
        this.operatorName = operatorName;
        this.requestType = requestType;
        this.mobileNumber = mobileNumber;
        this.customerMobile = customerMobile;
        this.amount = amount;
        this.pinNumber = pinNumber;
        this.customerName = customerName;
        this.billNumber = billNumber;
        this.billDate = billDate;
        this.billPeriod = billPeriod;
        this.dueDate = dueDate;
        this.dueAmount = dueAmount;
        this.referenceId = referenceId;
        this.billId = billId;
        this.rechargeId = rechargeId;
        this.complaintMessage = complaintMessage;
    }

    @Override
    public Map<String, String> getParams() {
        // Each call builds a new map with all 32 keys. Keys this request doesn't use hold empty
        // strings.
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("androidid", androidId);
        params.put("operatorname", operatorName);
        params.put("circlename", "");
        params.put("operatortype", "POSTPAID");
        params.put("rechargetype", "RECHARGE");
        params.put("requesttype", requestType);
        params.put("mobilenumber", mobileNumber);
        params.put("landlinenumber", "");
        params.put("customermobilenumber", customerMobile);
        params.put("amount", amount);
        params.put("pinnumber", pinNumber);
        params.put("customername", customerName);
        params.put("billnumber", billNumber);
        params.put("billdate", billDate);
        params.put("billperiod", billPeriod);
        params.put("duedate", dueDate);
        params.put("dueamount", dueAmount);
        params.put("referenceid", referenceId);
        params.put("billid", billId);
        params.put("beneficiaryid", "");
        params.put("ifsc", "");
        params.put("mode", "");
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
