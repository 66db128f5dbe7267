/*
 * Turns the server's JSON replies for the payment screen into updates on PaymentActivity.
 * onResponse reads Status, StatusDescription and StatusType, and branches on the type only when
 * Status is SUCCESS. Every other status, and every parse failure, goes to the response dialog with
 * its last argument true. Both list-bearing types go through showList, which rebuilds the
 * activity's RecyclerView adapter from the decoded PaymentsList.
 */
package com.dalbenor.newsaravanarecharge;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

/**
 * Handles the payment screen's replies by StatusType: PAYMENTUSERDETAILS shows the user's name
 * and the balance of the type asked for (dmr "true": DMRBalance, else Balance); PAYMENT shows the
 * result and the payments list it brings; PAYMENTLIST shows the list.
 */
public class PaymentResponseListener implements Response.Listener<String> {
    public final PaymentActivity activity;
    /**
     * Compared against the exact text "true", so any other value, including "TRUE", picks Balance.
     * If it is null, the comparison throws and the catch shows EX003.
     */
    public final String dmr;

    public PaymentResponseListener(PaymentActivity activity, String dmr) {
        this.activity = activity;
        this.dmr = dmr;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("Status");
            String statusDescription = jsonObject.getString("StatusDescription");
            String statusType = jsonObject.getString("StatusType");
            if (status.equals("SUCCESS")) {
                if (statusType.equals("PAYMENTUSERDETAILS")) {
                    activity.nameView.setText(jsonObject.getString("Name"));
                    activity.balanceView.setText(jsonObject.getString(dmr.equals("true") ? "DMRBalance" : "Balance"));
                } else if (statusType.equals("PAYMENT")) {
                    // The dialog is shown before the list is parsed. A reply without PaymentsList
                    // therefore shows the success dialog and then the EX003 error dialog.
                    PaymentActivity.showResponseDialog(activity, status, statusDescription, false);
                    showList(new Gson().fromJson(jsonObject.getJSONArray("PaymentsList").toString(),
                            new PaymentReportHistoryTypeToken(this).getType()));
                } else if (statusType.equals("PAYMENTLIST")) {
                    showList(new Gson().fromJson(jsonObject.getJSONArray("PaymentsList").toString(),
                            new PaymentReportTypeToken(this).getType()));
                }
            } else {
                PaymentActivity.showResponseDialog(activity, status, statusDescription, true);
            }
        } catch (Exception ex) {
            PaymentActivity.showResponseDialog(activity, "ERROR", "Error Occured EX003", true);
        }
        // Runs on every path, so the buttons come back.
        activity.setLoading(false);
    }

    /**
     * Sets a fresh layout manager and adapter on each call, so the new list replaces the old rows
     * instead of being added to them.
     */
    private void showList(List<PaymentReportItem> payments) {
        activity.recyclerView.setLayoutManager(new LinearLayoutManager(activity.getActivityContext()));
        activity.recyclerView.setAdapter(activity.new PaymentReportAdapter(activity.getActivityContext(), payments));
    }
}
