/*
 * Fixes the operator type to "DTH" and passes every other argument unchanged to ConfirmRequest,
 * which builds the parameters. Which server call is made depends only on the url and requestType
 * the caller gives. Fields a call does not need, such as complaintMessage for a recharge, are
 * still passed through as the caller gives them.
 */
package com.dalbenor.newsaravanarecharge;

import com.android.volley.Response;

/**
 * The DTH screen's form for Android/Recharge (requesttype CONFIRM or RECHARGE), for the recent list
 * (Android/RechargeList) and for a complaint (Android/Compliant): the mobile screen's form with
 * operatortype DTH.
 */
public class DthRechargeRequest extends ConfirmRequest {
    public DthRechargeRequest(DTHRechargeActivity activity, int method, String url,
            Response.Listener<String> listener, Response.ErrorListener errorListener, String username,
            String password, String androidId, String mobileNumber, String amount, String pinNumber,
            String operatorName, String circleName, String rechargeType, String requestType,
            String rechargeId, String complaintMessage) {
        super("DTH", method, url, listener, errorListener, username, password, androidId, mobileNumber, amount,
                pinNumber, operatorName, circleName, rechargeType, requestType, rechargeId, complaintMessage);
    }
}
