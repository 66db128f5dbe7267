/*
 * Turns the EMS pay screen's JSON replies into updates on EMSPayActivity. Any SUCCESS reply,
 * whatever its StatusType, is read for PaymentsList and refreshes the list, and only EMSPAY also
 * shows the result dialog. A list that fails on its own gives EX002 from the inner catch. A
 * malformed reply or a missing status field gives EX003 from the outer one.
 */
package com.dalbenor.newsaravanarecharge;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

/**
 * Handles the EMS pay screen's replies: EMSPAY shows the result, and both it and PAYMENTLIST bring
 * the user's payments in PaymentsList, which replace the list shown.
 */
public class PaymentSuccessListener implements Response.Listener<String> {
    public final EMSPayActivity activity;

    public PaymentSuccessListener(EMSPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("Status");
            String statusDescription = jsonObject.getString("StatusDescription");
            String statusType = jsonObject.getString("StatusType");
            if (status.equals("SUCCESS")) {
                if (statusType.equals("EMSPAY")) {
                    EMSPayActivity.showResponseDialog(activity, status, statusDescription, false);
                }
                // Nested so that a list that fails to decode is told apart from a reply that fails
                // to parse. By this point the EMSPAY dialog has already been shown.
                try {
                    List<PaymentReportItem> payments = new Gson().fromJson(jsonObject.getJSONArray("PaymentsList").toString(),
                            new TypeToken<List<PaymentReportItem>>() {
                            }.getType());
                    activity.getPaymentRecyclerView().setLayoutManager(new LinearLayoutManager(activity.getContext()));
                    activity.getPaymentRecyclerView().setAdapter(activity.new PaymentReportAdapter(activity.getContext(), payments));
                } catch (Exception ex) {
                    EMSPayActivity.showResponseDialog(activity, "ERROR", "Error Occured EX002", true);
                }
            } else {
                // Non-SUCCESS replies show the server's own status and description, with the last
                // argument true as on every failure path.
                EMSPayActivity.showResponseDialog(activity, status, statusDescription, true);
            }
        } catch (Exception ex) {
            EMSPayActivity.showResponseDialog(activity, "ERROR", "Error Occured EX003", true);
        }
        // Runs on every path, so the buttons come back.
        activity.setLoading(false);
    }
}
