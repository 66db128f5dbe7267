/*
 * Opens a details dialog for one money-transfer report row and lets the user file a complaint
 * about it. On click it copies the row's fields into paired label and value lists, shows them
 * through the activity's ColumnListAdapter, and sets up the close and complaint buttons. The
 * complaint button opens a second, non-cancelable form prefilled with the row ID. That form's
 * submit button checks both inputs and passes them to MoneyTransferActivity.submitMoneyTransfer
 * with the complaint URL. Each click also toggles the adapter's selected row and refreshes the
 * list.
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

public class MoneyTransferDetailsClickListener implements View.OnClickListener {
    /**
     * Gives access to the report list, the selected row and the activity used for context,
     * credentials and adapters.
     */
    public final MoneyTransferActivity.RechargeReportAdapter adapter;
    /**
     * Index into adapter.reports, fixed when the listener is made; it must still be valid when the
     * click arrives, or get(position) throws.
     */
    public final Integer position;

    public MoneyTransferDetailsClickListener(MoneyTransferActivity.RechargeReportAdapter rechargeReportAdapter, Integer position) {
        this.adapter = rechargeReportAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // The builder uses the activity's context, and a new dialog is built on every click, so
        // each tap opens its own dialog.
        AlertDialog.Builder alertDailogBuilder = new AlertDialog.Builder(adapter.activity.context);

        // Inflated with a null parent because the dialog supplies the container through setView.
        View rechargeReportDetails = LayoutInflater.from(adapter.activity.context).inflate(R.layout.reportdialoglistviewlayout, null);
        ImageButton closeReportButton = rechargeReportDetails.findViewById(R.id.button_close);
        Button complaintButton = (MaterialButton) rechargeReportDetails.findViewById(R.id.button_compliant);

        // The two lists are paired by index: each label must be added right before its value, or
        // the rows shown will not match.
        ArrayList<String> reportDetails = new ArrayList<String>();
        ArrayList<String> reportDetailsValue = new ArrayList<String>();
        reportDetails.add("ID");
        // Numeric getters go through String.valueOf; the String getters are added as returned.
        reportDetailsValue.add(String.valueOf(adapter.reports.get(position).getID()));
        reportDetails.add("SDate");
        reportDetailsValue.add(adapter.reports.get(position).getSDate());
        reportDetails.add("STime");
        reportDetailsValue.add(adapter.reports.get(position).getSTime());
        reportDetails.add("RDate");
        reportDetailsValue.add(adapter.reports.get(position).getRDate());
        reportDetails.add("RTime");
        reportDetailsValue.add(adapter.reports.get(position).getRTime());
        reportDetails.add("BalanceType");
        // The boolean dmr flag is shown as "DMR" when true and "MAIN" when false.
        reportDetailsValue.add(adapter.reports.get(position).isDMR() ? "DMR" : "MAIN");
        reportDetails.add("UserID");
        reportDetailsValue.add(adapter.reports.get(position).getUserID());
        reportDetails.add("Operator Name");
        reportDetailsValue.add(adapter.reports.get(position).getOperatorName());
        reportDetails.add("Circle Name");
        reportDetailsValue.add(adapter.reports.get(position).getCircleName());
        reportDetails.add("Recharge Type");
        reportDetailsValue.add(adapter.reports.get(position).getRechargeType());
        reportDetails.add("Mobile Number");
        reportDetailsValue.add(adapter.reports.get(position).getMobileNumber());
        reportDetails.add("Amount");
        reportDetailsValue.add(String.valueOf(adapter.reports.get(position).getAmount()));
        reportDetails.add("Status");
        reportDetailsValue.add(adapter.reports.get(position).getStatus());
        reportDetails.add("Transaction ID");
        reportDetailsValue.add(adapter.reports.get(position).getOperatorTransactionID());
        reportDetails.add("Discount Percentage");
        reportDetailsValue.add(String.valueOf(adapter.reports.get(position).getDP()));
        reportDetails.add("Discount Amount");
        reportDetailsValue.add(String.valueOf(adapter.reports.get(position).getDA()));
        reportDetails.add("Extra Discount");
        reportDetailsValue.add(String.valueOf(adapter.reports.get(position).getEDA()));
        reportDetails.add("Total Discount");
        reportDetailsValue.add(String.valueOf(adapter.reports.get(position).getTDA()));
        reportDetails.add("Extra Amount");
        reportDetailsValue.add(String.valueOf(adapter.reports.get(position).getExtraAmount()));
        reportDetails.add("Total Amount");
        reportDetailsValue.add(String.valueOf(adapter.reports.get(position).getTotalAmount()));
        reportDetails.add("Debited Amount");
        reportDetailsValue.add(String.valueOf(adapter.reports.get(position).getDebitedAmount()));
        reportDetails.add("User Balance");
        reportDetailsValue.add(String.valueOf(adapter.reports.get(position).getUserBalance()));
        reportDetails.add("Request From");
        reportDetailsValue.add(String.valueOf(adapter.reports.get(position).getRequestFrom()));
        reportDetails.add("IP");
        reportDetailsValue.add(String.valueOf(adapter.reports.get(position).getIP()));

        ListView reportListView = (ListView) rechargeReportDetails.findViewById(R.id.listView_RechargeDetails);
        // ColumnListAdapter is an inner class of the activity, so it is created through that
        // activity instance.
        reportListView.setAdapter(adapter.activity.new ColumnListAdapter(adapter.activity.context, R.layout.listviewrow, reportDetails, reportDetailsValue));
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
                    // Not cancelable, so the back key and taps outside do not close it; the cancel
                    // button dismisses it.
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

                            String rechargeID = String.valueOf(rechargeIDInput.getText());
                            String message = String.valueOf(complaintMessageInput.getText());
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
                                // being submitted twice while the request runs.
                                submitButton.setVisibility(View.GONE);
                                cancelButton.setVisibility(View.GONE);
                                loader.setVisibility(View.VISIBLE);
                                // "RECHARGE" and the blank strings fill the positional parameters
                                // a complaint does not use; the form dialog is passed in and is
                                // not dismissed by this handler.
                                MoneyTransferActivity.submitMoneyTransfer(adapter.activity, adapter.activity.loginId, adapter.activity.authToken, androidId, "RECHARGE", "", "", "", "", "", "", "", "", "",
                                        rechargeID, message, MoneyTransferActivity.complaintUrl, compliantDialog);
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
