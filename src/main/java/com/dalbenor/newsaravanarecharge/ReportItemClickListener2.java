/*
 * Handles a tap on a DTH recharge report row. It fills two parallel lists with field labels and
 * text values and shows them in a detail dialog. That dialog's complaint button opens a second
 * form, prefilled with the row's ID, which passes the ID and a message to
 * DTHRechargeActivity.submitRecharge along with the complaint URL and the form's dialog. Last, it
 * toggles the adapter's selected position.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

public class ReportItemClickListener2 implements View.OnClickListener {
    public final DTHRechargeActivity.RechargeReportAdapter adapter;
    /**
     * Index into adapter.items of the tapped row. Every field read below goes through it at click
     * time, so it must still point at the right item when the tap fires.
     */
    public final Integer position;

    public ReportItemClickListener2(DTHRechargeActivity.RechargeReportAdapter adapter, Integer pos) {
        this.adapter = adapter;
        this.position = pos;
    }
    @Override
    public void onClick(View v) {
        // The builder, the inflaters and the row adapter all use the activity's appContext.
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity.appContext);
        LayoutInflater inflater = LayoutInflater.from(adapter.activity.appContext);
        // Inflated with no parent; setView makes the dialog its container.
        View view = inflater.inflate(R.layout.reportdialoglistviewlayout, null);
        ImageButton button_dismiss = view.findViewById(R.id.button_close);
        // The view is cast to MaterialButton, so the layout must declare button_compliant as one
        // or the cast throws.
        Button button_compliant = (MaterialButton) view.findViewById(R.id.button_compliant);

        // Each label added to column is paired with a value added to values at the same index.
        // Adding, removing or reordering an entry in one list without the other shifts every label
        // after it against the wrong value.
        final List<String> column = new ArrayList<String>();
        final List<String> values = new ArrayList<>();
        column.add("ID");
        // ID must stay first: the complaint form reads values.get(0) as the recharge ID.
        values.add(String.valueOf(adapter.items.get(position).getID()));

        column.add("SDate");
        values.add(adapter.items.get(position).getSDate());

        column.add("STime");
        values.add(adapter.items.get(position).getSTime());

        column.add("RDate");
        values.add(adapter.items.get(position).getRDate());

        column.add("RTime");
        values.add(adapter.items.get(position).getRTime());

        column.add("BalanceType");
        // isDMR picks the balance label: true shows "DMR", false shows "MAIN".
        values.add((adapter.items.get(position).isDMR() ? "DMR" : "MAIN"));

        column.add("UserID");
        values.add(adapter.items.get(position).getUserID());

        column.add("Operator Name");
        values.add(adapter.items.get(position).getOperatorName());

        column.add("Subscriber Number");
        values.add(adapter.items.get(position).getMobileNumber());

        column.add("Amount");
        // Non-string fields are turned into text with String.valueOf, which also turns a null
        // object into the text "null".
        values.add(String.valueOf(adapter.items.get(position).getAmount()));

        column.add("Status");
        values.add(adapter.items.get(position).getStatus());

        column.add("Transaction ID");
        values.add(adapter.items.get(position).getOperatorTransactionID());

        column.add("Discount Percentage");
        values.add(String.valueOf(adapter.items.get(position).getDP()));

        column.add("Discount Amount");
        values.add(String.valueOf(adapter.items.get(position).getDA()));

        column.add("Extra Discount");
        values.add(String.valueOf(adapter.items.get(position).getEDA()));

        column.add("Total Discount");
        values.add(String.valueOf(adapter.items.get(position).getTDA()));

        column.add("Extra Amount");
        values.add(String.valueOf(adapter.items.get(position).getExtraAmount()));

        column.add("Total Amount");
        values.add(String.valueOf(adapter.items.get(position).getTotalAmount()));

        column.add("Debited Amount");
        values.add(String.valueOf(adapter.items.get(position).getDebitedAmount()));

        column.add("User Balance");
        values.add(String.valueOf(adapter.items.get(position).getUserBalance()));

        column.add("Request From");
        values.add(String.valueOf(adapter.items.get(position).getRequestFrom()));

        column.add("IP");
        values.add(String.valueOf(adapter.items.get(position).getIP()));

        // ListRowAdapter takes ArrayLists; the casts below hold because both lists were created as
        // ArrayList above.
        ListView listView = (ListView) view.findViewById(R.id.listView_RechargeDetails);
        DTHRechargeActivity activity = adapter.activity;
        // ListRowAdapter is an inner class of the activity, so it is created through
        // activity.new.
        listView.setAdapter(activity.new ListRowAdapter(activity.appContext, R.layout.listviewrow, (ArrayList<String>) column, (ArrayList<String>) values));

        builder.setView(view);

        AlertDialog dialog = builder.create();

        dialog.show();
        // dialog is effectively final, so the anonymous listener can capture it and close the
        // detail dialog.
        button_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        button_compliant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a second dialog on top of the detail dialog, which stays open behind it.
                try {
                    LayoutInflater inflater = LayoutInflater.from(adapter.activity.appContext);
                    View view = inflater.inflate(R.layout.compliant, null);

                    TextInputEditText rechargeTXT = (TextInputEditText) view.findViewById(R.id.edit_text_rechargeid);
                    TextInputEditText messageTXT = (TextInputEditText) view.findViewById(R.id.edit_text_message);

                    MaterialButton button_compliantsubmit = (MaterialButton) view.findViewById(R.id.button_compliantsubmit);
                    MaterialButton button_compliantcancel = (MaterialButton) view.findViewById(R.id.button_compliantcancel);
                    ProgressBar loader_compliant = (ProgressBar) view.findViewById(R.id.loader_compliant);

                    // Prefills the recharge ID from values index 0, the row's ID; the user can
                    // still edit it before submitting.
                    rechargeTXT.setText(values.get(0).toString());

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(adapter.activity.appContext);
                    alertDialog.setTitle("Compliant Request");
                    alertDialog.setView(view);
                    // Not cancelable, so the back key and outside taps leave it open; it closes
                    // through the cancel button or through code that holds compliantDialog.
                    alertDialog.setCancelable(false);
                    AlertDialog compliantDialog = alertDialog.create();
                    compliantDialog.show();
                    button_compliantsubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The device ID is read from Settings.Secure.ANDROID_ID on each submit
                            // and sent with the complaint.
                            String DEVICE_ID = Settings.Secure.getString(adapter.activity.getContentResolver(), Settings.Secure.ANDROID_ID);

                            // Both fields are checked before deciding, so each empty one gets its
                            // own error; with both empty, both fields are marked.
                            boolean hasError = false;
                            String RechargeID = String.valueOf(rechargeTXT.getText());
                            String Message = String.valueOf(messageTXT.getText());
                            if (RechargeID.length() == 0) {
                                hasError = true;
                                rechargeTXT.setError("RechargeID Required");
                            }
                            if (Message.length() == 0) {
                                hasError = true;
                                messageTXT.setError("Compliant Message Required");
                            }
                            if (!hasError) {
                                // Hides both buttons and shows the loader, so the form can't be
                                // submitted again while the request runs.
                                button_compliantsubmit.setVisibility(View.GONE);
                                button_compliantcancel.setVisibility(View.GONE);
                                loader_compliant.setVisibility(View.VISIBLE);
                                // Seven empty strings fill the parameters between the device ID
                                // and RechargeID that a complaint leaves blank; the call goes to
                                // complaintUrl and receives compliantDialog.
                                DTHRechargeActivity.submitRecharge(adapter.activity, adapter.activity.userId, adapter.activity.userKey, DEVICE_ID, "", "", "", "", "", "", "", RechargeID, Message, DTHRechargeActivity.complaintUrl, compliantDialog);
                            }
                        }
                    });
                    button_compliantcancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel closes only the complaint dialog; the detail dialog
                            // underneath stays open.
                            compliantDialog.dismiss();
                        }
                    });
                } catch (Exception e) {

                }
            }
        });

        // Toggle the selected row: select a new one, or clear the current selection.
        if (adapter.selectedPosition != position) {
            adapter.notifyDataSetChanged();
            adapter.selectedPosition = position;
        } else {
            adapter.selectedPosition = -1;
        }
    }
}
