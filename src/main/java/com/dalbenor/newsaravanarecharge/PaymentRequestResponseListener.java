/*
 * Volley response listener for the payment request screen that dispatches on StatusType. A
 * submitted request shows its result and then asks for the request list, reusing the stored payee
 * details. A list reply fills the RecyclerView, and a user-details reply fills the bank spinner. A
 * non-SUCCESS status shows the server's description. Loading is cleared after all branches.
 */
package com.dalbenor.newsaravanarecharge;

import android.widget.ArrayAdapter;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentRequestResponseListener implements Response.Listener<String> {

    public final PaymentRequestActivity owner;
    public final String payeeName;
    public final String payeeNote;
    public final String payeeMobile;
    public final String paymentRef;

    /**
     * The payment details are kept so the follow-up list request can be sent with the same
     * reference, name, mobile and note.
     */
    public PaymentRequestResponseListener(PaymentRequestActivity owner, String paymentRef, String payeeName, String payeeMobile, String payeeNote) {
        this.owner = owner;
        this.paymentRef = paymentRef;
        this.payeeName = payeeName;
        this.payeeMobile = payeeMobile;
        this.payeeNote = payeeNote;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            String Status = jObj.getString("Status");
            String StatusDescription = jObj.getString("StatusDescription");
            // All three keys are required. A missing one, or non-JSON text, ends in the EX003
            // error dialog.
            String StatusType = jObj.getString("StatusType");
            if (Status.equals("SUCCESS")) {
                if (StatusType.equals("PAYMENTREQUEST")) {
                    PaymentRequestActivity.showResponseDialog(owner, "PAYREQ RESPONSE", StatusDescription, false);
                    // After a successful submission, a second request to requestListUrl fetches
                    // the list, with the remaining fields blank. setLoading(false) below runs as
                    // soon as this call returns.
                    PaymentRequestActivity.submitRequest(owner, paymentRef, payeeName, payeeMobile, payeeNote, "",
                        "", "", "", "", "", PaymentRequestActivity.requestListUrl
                    );
                }
                else if (StatusType.equals("PAYMENTREQUESTLIST")) {
                    try {
                        JSONArray reportJsonArray = jObj.getJSONArray("PaymentRequestsList");
                        Gson gson = new Gson();
                        // The list is parsed through a type token into a raw List, which the inner
                        // adapter class takes directly.
                        List reportItemList = gson.fromJson(
                            reportJsonArray.toString(),new PaymentRequestReportTypeToken(this).getType()
                        );

                        // A failure while parsing or binding shows EX002, distinct from EX003 for
                        // an unreadable reply.
                        PaymentRequestActivity.PaymentRequestAdapter adapter = owner.new PaymentRequestAdapter(owner.context, reportItemList);
                        owner.recyclerView.setHasFixedSize(true);
                        owner.recyclerView.setItemViewCacheSize(20);
                        owner.recyclerView.setLayoutManager(new LinearLayoutManager(owner.context));
                        owner.recyclerView.setAdapter(adapter);
                    }
                    catch (Exception ex) {
                        PaymentRequestActivity.showResponseDialog(owner, "ERROR", "Error Occured EX002", true);
                    }
                }
                else if (StatusType.equals("PAYMENTREQUESTUSERDETAILS")) {
                    try {
                        JSONArray bankListJsonArray = jObj.getJSONArray("FBankList");
                        ArrayList bankRespArray = new ArrayList<>();
                        Gson gson = new Gson();
                        // The initial empty ArrayList is replaced by Gson's result. A missing
                        // FBankList key throws before that and shows EX002.
                        bankRespArray = gson.fromJson(
                            bankListJsonArray.toString(),new BankListTypeToken(this).getType()
                        );
                        // ArrayAdapter displays each element through its toString. The row layout
                        // is circlerow, and the dropdown uses simple_spinner_dropdown_item.
                        ArrayAdapter adapter = new ArrayAdapter<>(owner.context, R.layout.circlerow, bankRespArray.toArray());
                        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                        owner.bankSpinner.setAdapter(adapter);
                    }
                    catch (Exception ex) {
                        PaymentRequestActivity.showResponseDialog(owner, "ERROR", "Error Occured EX002", true);
                    }
                }
            }
            else {
                // On a SUCCESS reply with any other StatusType, no branch matches and nothing is
                // shown.
                PaymentRequestActivity.showResponseDialog(owner, "PAYREQ RESPONSE", StatusDescription, true);
            }
        }
        catch (Exception ex) {
            PaymentRequestActivity.showResponseDialog(owner, "ERROR", "Error Occured EX003", true);
        }
        owner.setLoading(false);
    }
}
