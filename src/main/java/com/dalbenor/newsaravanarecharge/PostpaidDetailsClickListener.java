/*
 * Shows a details dialog for one postpaid bill report row and lets the user raise a complaint
 * about it. On click it fills paired label and value lists from the row, including the bill fields
 * held in Field2 to Field7, binds them with the activity's KeyValueAdapter, and sets up the close
 * and complaint buttons. The complaint form is prefilled with the row ID. Once both inputs are
 * filled, it calls PostpaidRechargeActivity.submitRequest with the complaint URL. Each click also
 * toggles the adapter's selected row and refreshes the list.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

public class PostpaidDetailsClickListener implements View.OnClickListener {
    /**
     * Supplies reportItems, selectedPosition and the activity for context, agent credentials and
     * adapters.
     */
    public final PostpaidRechargeActivity.RechargeReportAdapter adapter;
    /**
     * Index into adapter.reportItems, captured at creation; get(position) throws if the list has
     * shrunk below it by the time of the click.
     */
    public final Integer position;

    public PostpaidDetailsClickListener(PostpaidRechargeActivity.RechargeReportAdapter rechargeReportAdapter, Integer position) {
        this.adapter = rechargeReportAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // A new builder and dialog are made on every click, so each tap opens its own details
        // dialog.
        AlertDialog.Builder alertDailogBuilder = new AlertDialog.Builder(adapter.activity.context);

        // Inflated with a null parent because the dialog supplies the container through setView.
        View rechargeReportDetails = LayoutInflater.from(adapter.activity.context).inflate(R.layout.reportdialoglistviewlayout, null);
        ImageButton closeReportButton = rechargeReportDetails.findViewById(R.id.button_close);
        Button complaintButton = (MaterialButton) rechargeReportDetails.findViewById(R.id.button_compliant);

        // Labels and values are paired by index, so each label must be added right before its
        // value, or the rows shown will not match.
        ArrayList<String> reportDetails = new ArrayList<String>();
        ArrayList<String> reportDetailsValue = new ArrayList<String>();
        reportDetails.add("ID");
        reportDetailsValue.add(String.valueOf(adapter.reportItems.get(position).getID()));
        reportDetails.add("SDate");
        reportDetailsValue.add(adapter.reportItems.get(position).getSDate());
        reportDetails.add("STime");
        reportDetailsValue.add(adapter.reportItems.get(position).getSTime());
        reportDetails.add("RDate");
        reportDetailsValue.add(adapter.reportItems.get(position).getRDate());
        reportDetails.add("RTime");
        reportDetailsValue.add(adapter.reportItems.get(position).getRTime());
        reportDetails.add("BalanceType");
        // The boolean dmr flag is shown as "DMR" when true and "MAIN" when false.
        reportDetailsValue.add(adapter.reportItems.get(position).isDMR() ? "DMR" : "MAIN");
        reportDetails.add("UserID");
        reportDetailsValue.add(adapter.reportItems.get(position).getUserID());
        reportDetails.add("Operator Name");
        reportDetailsValue.add(adapter.reportItems.get(position).getOperatorName());
        // The row's mobile number field is shown under the label "Consumer Number" for postpaid
        // bills.
        reportDetails.add("Consumer Number");
        reportDetailsValue.add(adapter.reportItems.get(position).getMobileNumber());
        reportDetails.add("Customer Mobile Number");
        reportDetailsValue.add(adapter.reportItems.get(position).getCustomerMobileNumber());
        reportDetails.add("Amount");
        reportDetailsValue.add(String.valueOf(adapter.reportItems.get(position).getAmount()));
        reportDetails.add("Status");
        reportDetailsValue.add(adapter.reportItems.get(position).getStatus());
        reportDetails.add("Transaction ID");
        reportDetailsValue.add(adapter.reportItems.get(position).getOperatorTransactionID());
        reportDetails.add("Customer Name");
        // Field2 through Field7 are labelled here as customer name, bill number, bill date, bill
        // period, due date and due amount; they are added as returned, without String.valueOf.
        reportDetailsValue.add(adapter.reportItems.get(position).getField2());
        reportDetails.add("Bill Number");
        reportDetailsValue.add(adapter.reportItems.get(position).getField3());
        reportDetails.add("Bill Date");
        reportDetailsValue.add(adapter.reportItems.get(position).getField4());
        reportDetails.add("Bill Period");
        reportDetailsValue.add(adapter.reportItems.get(position).getField5());
        reportDetails.add("Due Date");
        reportDetailsValue.add(adapter.reportItems.get(position).getField6());
        reportDetails.add("Due Amount");
        reportDetailsValue.add(adapter.reportItems.get(position).getField7());
        reportDetails.add("Discount Percentage");
        // Discount and amount figures go through String.valueOf so that numbers become text.
        reportDetailsValue.add(String.valueOf(adapter.reportItems.get(position).getDP()));
        reportDetails.add("Discount Amount");
        reportDetailsValue.add(String.valueOf(adapter.reportItems.get(position).getDA()));
        reportDetails.add("Extra Discount");
        reportDetailsValue.add(String.valueOf(adapter.reportItems.get(position).getEDA()));
        reportDetails.add("Total Discount");
        reportDetailsValue.add(String.valueOf(adapter.reportItems.get(position).getTDA()));
        reportDetails.add("Extra Amount");
        reportDetailsValue.add(String.valueOf(adapter.reportItems.get(position).getExtraAmount()));
        reportDetails.add("Total Amount");
        reportDetailsValue.add(String.valueOf(adapter.reportItems.get(position).getTotalAmount()));
        reportDetails.add("Debited Amount");
        reportDetailsValue.add(String.valueOf(adapter.reportItems.get(position).getDebitedAmount()));
        reportDetails.add("User Balance");
        reportDetailsValue.add(String.valueOf(adapter.reportItems.get(position).getUserBalance()));
        reportDetails.add("Request From");
        reportDetailsValue.add(String.valueOf(adapter.reportItems.get(position).getRequestFrom()));
        reportDetails.add("IP");
        reportDetailsValue.add(String.valueOf(adapter.reportItems.get(position).getIP()));

        ListView reportListView = (ListView) rechargeReportDetails.findViewById(R.id.listView_RechargeDetails);
        // KeyValueAdapter is an inner class of the activity, so it is created through that
        // activity instance.
        reportListView.setAdapter(adapter.activity.new KeyValueAdapter(adapter.activity.context, R.layout.listviewrow, reportDetails, reportDetailsValue));
        alertDailogBuilder.setView(rechargeReportDetails);
        final AlertDialog reportDialog = alertDailogBuilder.create();
        reportDialog.show();
        closeReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportDialog.dismiss();
            }
        });

        complaintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    View complaintInputLayout = LayoutInflater.from(adapter.activity.context).inflate(R.layout.compliant, null);
                    TextInputEditText rechargeIDInput = complaintInputLayout.findViewById(R.id.edit_text_rechargeid);
                    TextInputEditText complaintMessageInput = complaintInputLayout.findViewById(R.id.edit_text_message);
                    MaterialButton submitButton = complaintInputLayout.findViewById(R.id.button_compliantsubmit);
                    MaterialButton cancelButton = complaintInputLayout.findViewById(R.id.button_compliantcancel);
                    ProgressBar loader = complaintInputLayout.findViewById(R.id.loader_compliant);

                    // Index 0 of the value list holds the ID, since "ID" is the first pair added,
                    // so the form starts with this row's ID; the user may still edit it.
                    rechargeIDInput.setText(reportDetailsValue.get(0).toString());
                    AlertDialog.Builder alertDailogBuilder = new AlertDialog.Builder(adapter.activity.context);
                    alertDailogBuilder.setTitle("Compliant Request");
                    alertDailogBuilder.setView(complaintInputLayout);
                    // Not cancelable, so the back key and taps outside do not close it; only the
                    // cancel button or a valid submit dismisses it.
                    alertDailogBuilder.setCancelable(false);
                    final AlertDialog compliantDialog = alertDailogBuilder.create();
                    compliantDialog.show();

                    submitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The device's ANDROID_ID is read on each submit and sent with the
                            // complaint.
                            String androidId = android.provider.Settings.Secure.getString(
                                    adapter.activity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

                            String rechargeID = rechargeIDInput.getText().toString();
                            String message = complaintMessageInput.getText().toString();
                            // Both checks run, so each empty field shows its own error, not just
                            // the first one found.
                            boolean hasError = false;

                            if (rechargeID.length() == 0) {
                                hasError = true;
                                rechargeIDInput.setError("RechargeID Required");
                            }
                            if (message.length() == 0) {
                                hasError = true;
                                complaintMessageInput.setError("Compliant Message Required");
                            }

                            if (!hasError) {
                                // Hiding both buttons and showing the loader stops the form from
                                // being submitted twice before it closes.
                                submitButton.setVisibility(View.GONE);
                                cancelButton.setVisibility(View.GONE);
                                loader.setVisibility(View.VISIBLE);
                                // The blank strings fill positional parameters a complaint does
                                // not use; only the credentials, device id, ID, message and
                                // complaint URL carry values.
                                PostpaidRechargeActivity.submitRequest(adapter.activity, adapter.activity.agentId, adapter.activity.agentKey, androidId, "", "", "", "", "", "", "", "", "", "", "",
                                        "", "", "", rechargeID, message, PostpaidRechargeActivity.complaintUrl);
                                // With no dialog passed, the form is closed here; the reply shows in its own dialog.
                                compliantDialog.dismiss();
                            }
                        }
                    });

                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            compliantDialog.dismiss();
                        }
                    });

                } catch (Exception ex) {

                }

            }
        });

        // Toggle Selector
        if (adapter.selectedPosition != position) {
            // Clicking a different row selects it; clicking the selected row again clears the
            // selection to -1. Example: with row 3 selected, tapping row 3 gives -1 and tapping
            // row 5 gives 5. The details dialog opens in both cases.
            adapter.selectedPosition = position;
        } else {
            adapter.selectedPosition = -1;
        }
        // Redraws the rows so the new selection state shows.
        adapter.notifyDataSetChanged();
    }
}
