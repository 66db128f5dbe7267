/*
 * Parses the server's JSON reply to an add-balance check and shows the result on the activity: a
 * result dialog, both balance labels, a new request for the payment request list, and the end of
 * the countdown and waiting dialog. Only replies whose StatusType is CHECKBALANCEREQUEST do
 * anything. Any other status or type leaves the screen, the timer and the waiting dialog as they
 * were. A parse error or a missing key lands in the catch and shows a generic error dialog
 * instead.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Handles CHECKBALANCEREQUEST replies. SUCCESS and FAILURE both update the balances, ask for the
 * request list, cancel the timer and close the dialog. Only the dialog's flag differs.
 */
public class AddBalanceResponseHandler implements Response.Listener<String> {

    public final AddBalanceRequestActivity activity;
    public final AlertDialog dialog;
    public final String username;
    public final String password;
    public final String androidId;

    /**
     * dialog is the waiting dialog opened for this request. It is dismissed only after a
     * CHECKBALANCEREQUEST reply has been fully handled.
     */
    public AddBalanceResponseHandler(AddBalanceRequestActivity activity, String username, String password, String androidId, AlertDialog dialog) {
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.androidId = androidId;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(String response) {
        try {

            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("Status");
            String statusDescription = jsonObject.getString("StatusDescription");
            String statusType = jsonObject.getString("StatusType");
            if (status.equals("SUCCESS")) {
                if (statusType.equals("CHECKBALANCEREQUEST")) {
                    activity.showResponseDialog("ADD BALANCE RESPONSE", statusDescription,false);
                    // A missing balance key throws here after the result dialog is already up. The
                    // catch then adds an error dialog, and the timer and waiting dialog stay open.
                    activity.normalBalanceView.setText("₹ " + jsonObject.getString("balance"));
                    activity.dmrBalanceView.setText("₹ " + jsonObject.getString("DMRBalance"));
                    // Sends the stored credentials and the activity's current orderId to the
                    // payment request list URL, with six further fields empty, so the list is
                    // fetched again after the check.
                    activity.postToServer(username, password, androidId, activity.orderId, "", "", "", "", "", "",AddBalanceRequestActivity.paymentRequestListUrl);
                    // Cancelled only after the list request is queued. A throw earlier in this
                    // branch skips the cancel and the dismiss.
                    activity.countDownTimer.cancel();
                    dialog.dismiss();
                }
            } else if (status.equals("FAILURE")) {
                if (statusType.equals("CHECKBALANCEREQUEST")) {
                    activity.showResponseDialog("ADD BALANCE RESPONSE", statusDescription,true);
                    activity.normalBalanceView.setText("₹ " + jsonObject.getString("balance"));
                    activity.dmrBalanceView.setText("₹ " + jsonObject.getString("DMRBalance"));
                    activity.postToServer(username, password, androidId, activity.orderId, "", "", "", "", "", "",AddBalanceRequestActivity.paymentRequestListUrl);
                    activity.countDownTimer.cancel();
                    dialog.dismiss();
                }
            }
        } catch (Exception ex) {
            activity.showResponseDialog("ERROR", "Error Occured EX004",true);
        }
    }
}
