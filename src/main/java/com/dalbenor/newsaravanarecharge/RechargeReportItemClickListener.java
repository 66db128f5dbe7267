/*
 * Handles a click on one row of the recharge report list. It copies the clicked item's fields into
 * parallel key and value lists and shows them in a dialog through the activity's
 * HeaderValueAdapter. The complaint button opens a second, non-cancelable dialog prefilled with
 * the item's ID. Its submit button checks both fields, swaps the buttons for a progress bar and
 * hands the request, along with that dialog, to MobileRechargeActivity.submitRecharge. Each click
 * also toggles the adapter's selected position and refreshes the list.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

public class RechargeReportItemClickListener implements View.OnClickListener {
    public final MobileRechargeActivity.ReportAdapter adapter;
    /**
     * Index into adapter.items, read each time the row is clicked, so it must still be in range
     * when onClick runs.
     */
    public final Integer position;

    public RechargeReportItemClickListener(MobileRechargeActivity.ReportAdapter adapter, Integer position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(adapter.activity.context);
        View dialogView = LayoutInflater.from(adapter.activity.context).inflate(R.layout.reportdialoglistviewlayout, null);
        ImageButton dialogCloseButton = dialogView.findViewById(R.id.button_close);
        MaterialButton complaintButton = dialogView.findViewById(R.id.button_compliant);
        // keys and values are parallel lists: entry i of keys labels entry i of values, so every
        // addition below must stay paired and in order.
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        keys.add("ID");
        // The ID is added first on purpose, because the complaint handler later reads it back as
        // values.get(0).
        values.add(String.valueOf(adapter.items.get(position).getID()));
        keys.add("SDate");
        values.add(adapter.items.get(position).getSDate());
        keys.add("STime");
        values.add(adapter.items.get(position).getSTime());
        keys.add("RDate");
        values.add(adapter.items.get(position).getRDate());
        keys.add("RTime");
        values.add(adapter.items.get(position).getRTime());
        keys.add("BalanceType");
        // The balance type is derived from a flag: an item whose isDMR() is true shows "DMR", and
        // any other item shows "MAIN".
        values.add(adapter.items.get(position).isDMR() ? "DMR" : "MAIN");
        keys.add("UserID");
        values.add(adapter.items.get(position).getUserID());
        keys.add("Operator Name");
        values.add(adapter.items.get(position).getOperatorName());
        keys.add("Circle Name");
        values.add(adapter.items.get(position).getCircleName());
        keys.add("Recharge Type");
        values.add(adapter.items.get(position).getRechargeType());
        keys.add("Mobile Number");
        values.add(adapter.items.get(position).getMobileNumber());
        keys.add("Amount");
        // String.valueOf turns numeric fields into text, so values holds only strings for the row
        // adapter.
        values.add(String.valueOf(adapter.items.get(position).getAmount()));
        keys.add("Status");
        values.add(adapter.items.get(position).getStatus());
        keys.add("Transaction ID");
        values.add(adapter.items.get(position).getOperatorTransactionID());
        keys.add("Discount Percentage");
        values.add(String.valueOf(adapter.items.get(position).getDP()));
        keys.add("Discount Amount");
        values.add(String.valueOf(adapter.items.get(position).getDA()));
        keys.add("Extra Discount");
        values.add(String.valueOf(adapter.items.get(position).getEDA()));
        keys.add("Total Discount");
        values.add(String.valueOf(adapter.items.get(position).getTDA()));
        keys.add("Extra Amount");
        values.add(String.valueOf(adapter.items.get(position).getExtraAmount()));
        keys.add("Total Amount");
        values.add(String.valueOf(adapter.items.get(position).getTotalAmount()));
        keys.add("Debited Amount");
        values.add(String.valueOf(adapter.items.get(position).getDebitedAmount()));
        keys.add("User Balance");
        values.add(String.valueOf(adapter.items.get(position).getUserBalance()));
        keys.add("Request From");
        values.add(String.valueOf(adapter.items.get(position).getRequestFrom()));
        keys.add("IP");
        values.add(String.valueOf(adapter.items.get(position).getIP()));
        ListView dialogListView = dialogView.findViewById(R.id.listView_RechargeDetails);
        MobileRechargeActivity activity = adapter.activity;
        // HeaderValueAdapter is an inner class of MobileRechargeActivity, so it is created through
        // the activity instance with the qualified new.
        dialogListView.setAdapter(activity.new HeaderValueAdapter(activity.context, R.layout.listviewrow, keys, values));
        dialogBuilder.setView(dialogView);
        AlertDialog dialog = dialogBuilder.create();
        // The button listeners are attached after show(); this works because both buttons were
        // looked up in dialogView before the dialog was built.
        dialog.show();
        dialogCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        complaintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The prefilled ID is only a starting value; the submit handler reads the ID
                    // from the editable field, so the user's edits are what gets sent.
                    String rechargeReportId = values.get(0);
                    View compliantDialogView = LayoutInflater.from(adapter.activity.context).inflate(R.layout.compliant, null);
                    TextInputEditText rechargeIdInput = compliantDialogView.findViewById(R.id.edit_text_rechargeid);
                    TextInputEditText messageInput = compliantDialogView.findViewById(R.id.edit_text_message);
                    MaterialButton submitButton = compliantDialogView.findViewById(R.id.button_compliantsubmit);
                    MaterialButton complaintCancelButton = compliantDialogView.findViewById(R.id.button_compliantcancel);
                    ProgressBar compliantLoader = compliantDialogView.findViewById(R.id.loader_compliant);
                    rechargeIdInput.setText(rechargeReportId.toString());
                    AlertDialog.Builder compliantDialogBuilder = new AlertDialog.Builder(adapter.activity.context);
                    compliantDialogBuilder.setTitle("Compliant Request");
                    compliantDialogBuilder.setView(compliantDialogView);
                    // Because the dialog is not cancelable, back presses and outside taps do not
                    // close it; only the cancel button or code that holds compliantDialog can.
                    compliantDialogBuilder.setCancelable(false);
                    AlertDialog compliantDialog = compliantDialogBuilder.create();
                    compliantDialog.show();
                    submitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The device ID is read fresh from Settings.Secure.ANDROID_ID on each
                            // submit.
                            String deviceId = Settings.Secure.getString(adapter.activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                            String rechargeId = String.valueOf(rechargeIdInput.getText());
                            String message = String.valueOf(messageInput.getText());
                            // Both fields are checked before any early exit, so an empty ID and an
                            // empty message each get their own error on the same tap.
                            boolean error = false;
                            if (rechargeId.length() == 0) {
                                rechargeIdInput.setError("RechargeID Required");
                                error = true;
                            }
                            if (message.length() == 0) {
                                messageInput.setError("Compliant Message Required");
                                error = true;
                            }
                            if (!error) {
                                // Once both buttons are hidden, the non-cancelable dialog cannot
                                // be closed from here; it is handed to submitRecharge with the
                                // request.
                                submitButton.setVisibility(View.GONE);
                                complaintCancelButton.setVisibility(View.GONE);
                                compliantLoader.setVisibility(View.VISIBLE);
                                // The seven empty strings leave the leading request fields blank;
                                // the complaint data travels in rechargeId, message and
                                // complaintUrl.
                                MobileRechargeActivity.submitRecharge(adapter.activity, adapter.activity.userId, adapter.activity.userToken, deviceId, "", "", "", "", "", "", "", rechargeId, message, MobileRechargeActivity.complaintUrl, compliantDialog);
                            }
                        }
                    });
                    complaintCancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            compliantDialog.dismiss();
                        }
                    });
                } catch (Exception ignored) {

                }
            }
        });
        // Toggle the selected row; clicking the selected row again clears the selection
        if (adapter.selectedPosition != position) {
            adapter.selectedPosition = position;
        } else {
            adapter.selectedPosition = -1;
        }
        // Rebinds every row so both the previously selected row and the newly selected one redraw.
        adapter.notifyDataSetChanged();
    }
}
