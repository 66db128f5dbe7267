/*
 * Reuses the postpaid request wholesale. The constructor forwards all twenty-four arguments
 * unchanged, and getParams adds one key to the map the parent builds, so both forms stay the same
 * except for the operator type.
 */
package com.dalbenor.newsaravanarecharge;

import com.android.volley.Response;

import java.util.Map;

/**
 * Parameters for an electricity bill fetch, payment, recent list or complaint: the postpaid form
 * (PostpaidRechargeRequest, same arguments in the same places) with operatortype ELECTRICITY.
 */
public class BillRequest extends PostpaidRechargeRequest {

    public BillRequest(ElectricityRechargeActivity activity, int method, String url,
            Response.Listener<String> responseListener, Response.ErrorListener errorListener, String username, String password,
            String androidId, String operatorName, String requestType, String mobileNumber, String customerMobile, String amount,
            String pinNumber, String customerName, String billNumber, String billDate, String billPeriod, String dueDate,
            String dueAmount, String referenceId, String billId, String rechargeId, String complaintMessage) {
        super(activity, method, url, responseListener, errorListener, username, password, androidId, operatorName, requestType,
                mobileNumber, customerMobile, amount, pinNumber, customerName, billNumber, billDate, billPeriod, dueDate,
                dueAmount, referenceId, billId, rechargeId, complaintMessage);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // Put after the parent's map is built, so it replaces any operatortype the parent may have
        // set. This relies on super.getParams returning a map that accepts put.
        params.put("operatortype", "ELECTRICITY");
        return params;
    }
}
