/*
 * Opens a detail dialog for one electricity recharge report row and lets the user raise a
 * complaint about it. On click it builds parallel label and value lists from the report at the
 * given position, shows them in a two-column list, and wires a close button and a complaint
 * button. The complaint button opens a second, non-cancelable form prefilled with the report id.
 * On submit, that form sends the complaint through
 * ElectricityRechargeActivity.sendRechargeRequest. Each click also toggles the adapter's selected
 * position.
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

public class ReportDetailClickListener implements View.OnClickListener {

    public final Integer position;
    public final ElectricityRechargeActivity.ReportAdapter holder;

    @Override
    public void onClick(View view) {
        // The builder and the layout both use the activity's context; the layout is inflated
        // without a parent because the dialog supplies one.
        final AlertDialog.Builder builder = new AlertDialog.Builder(holder.activity.context);
        View view1 = LayoutInflater.from(holder.activity.context)
                .inflate(R.layout.reportdialoglistviewlayout, null);

        ImageButton button_close = (ImageButton) view1.findViewById(R.id.button_close);

        Button button_compliant = (MaterialButton) view1.findViewById(R.id.button_compliant);

        // keys and values are parallel lists in which the label at index i names the value at
        // index i, so both must always be added together and in the same order.
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();

        keys.add("ID");
        // ID sits at index 0, and the complaint form reads values.get(0) for its prefilled id, so
        // it must remain the first entry.
        values.add((String.valueOf(holder.reports.get(position).getID())));

        keys.add("SDate");
        values.add(holder.reports.get(position).getSDate());

        keys.add("STime");
        values.add(holder.reports.get(position).getSTime());

        keys.add("RDate");
        values.add(holder.reports.get(position).getRDate());

        keys.add("RTime");
        values.add(holder.reports.get(position).getRTime());

        keys.add("BalanceType");
        // The boolean isDMR flag is shown as DMR when true and MAIN when false.
        values.add((holder.reports.get(position).isDMR()) ? "DMR" : "MAIN");

        keys.add("UserID");
        values.add(holder.reports.get(position).getUserID());

        keys.add("Operator Name");
        values.add(holder.reports.get(position).getOperatorName());

        keys.add("Consumer Number");
        values.add(holder.reports.get(position).getMobileNumber());

        keys.add("Customer Mobile Number");
        values.add(holder.reports.get(position).getCustomerMobileNumber());

        keys.add("Amount");
        values.add((String.valueOf(holder.reports.get(position).getAmount())));

        keys.add("Status");
        values.add(holder.reports.get(position).getStatus());

        keys.add("Transaction ID");
        values.add(holder.reports.get(position).getOperatorTransactionID());

        keys.add("Customer Name");
        // Field2 through Field7 are shown under the bill labels that follow: customer name, bill
        // number, bill date, bill period, due date and due amount.
        values.add(holder.reports.get(position).getField2());

        keys.add("Bill Number");
        values.add(holder.reports.get(position).getField3());

        keys.add("Bill Date");
        values.add(holder.reports.get(position).getField4());

        keys.add("Bill Period");
        values.add(holder.reports.get(position).getField5());

        keys.add("Due Date");
        values.add(holder.reports.get(position).getField6());

        keys.add("Due Amount");
        values.add(holder.reports.get(position).getField7());

        keys.add("Discount Percentage");
        // Numeric fields go through String.valueOf, so each appears in its default string form.
        values.add(String.valueOf(holder.reports.get(position).getDP()));

        keys.add("Discount Amount");
        values.add(String.valueOf(holder.reports.get(position).getDA()));

        keys.add("Extra Discount");
        values.add(String.valueOf(holder.reports.get(position).getEDA()));

        keys.add("Total Discount");
        values.add(String.valueOf(holder.reports.get(position).getTDA()));

        keys.add("Extra Amount");
        values.add(String.valueOf(holder.reports.get(position).getExtraAmount()));

        keys.add("Total Amount");
        values.add(String.valueOf(holder.reports.get(position).getTotalAmount()));

        keys.add("Debited Amount");
        values.add(String.valueOf(holder.reports.get(position).getDebitedAmount()));

        keys.add("User Balance");
        values.add(String.valueOf(holder.reports.get(position).getUserBalance()));

        keys.add("Request From");
        values.add(String.valueOf(holder.reports.get(position).getRequestFrom()));

        keys.add("IP");
        values.add(String.valueOf(holder.reports.get(position).getIP()));

        ListView listView = view1.findViewById(R.id.listView_RechargeDetails);

        // TwoColumnAdapter is an inner class of the activity, so it must be created on the
        // activity instance with holder.activity.new.
        listView.setAdapter(holder.activity.new TwoColumnAdapter(holder.activity.context, R.layout.listviewrow, keys, values));

        builder.setView(view1);

        // The dialog object exists before the button listeners are set, so those listeners can
        // capture it and dismiss it.
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        // Each complaint click inflates a fresh form, so no text from an earlier complaint
        // remains.
        button_compliant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    View view1 = LayoutInflater.from(holder.activity.context).inflate(R.layout.compliant, null);

                    TextInputEditText edit_text_rechargeid = (TextInputEditText) view1.findViewById(R.id.edit_text_rechargeid);

                    TextInputEditText edit_text_message = (TextInputEditText) view1.findViewById(R.id.edit_text_message);

                    MaterialButton submit = (MaterialButton) view1.findViewById(R.id.button_compliantsubmit);
                    MaterialButton cancel = (MaterialButton) view1.findViewById(R.id.button_compliantcancel);

                    ProgressBar progressBar = (ProgressBar) view1.findViewById(R.id.loader_compliant);

                    // The report id from index 0 prefills the recharge id field, which the user
                    // can still edit.
                    edit_text_rechargeid.setText(values.get(0).toString());

                    AlertDialog.Builder builder1 = new AlertDialog.Builder(holder.activity.context);

                    builder1.setTitle("Compliant Request");
                    builder1.setView(view1);
                    // The form is not cancelable, so back or an outside touch does not close it;
                    // only submit or cancel do.
                    builder1.setCancelable(false);

                    AlertDialog alertDialog1 = builder1.create();

                    alertDialog1.show();

                    submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The device id is read from Settings.Secure.ANDROID_ID at submit time
                            // rather than taken from the activity.
                            String deviceId = Settings.Secure.getString(holder.activity.getContentResolver(),
                                    Settings.Secure.ANDROID_ID);

                            String rechargeID = edit_text_rechargeid.getText().toString();

                            String complaint = edit_text_message.getText().toString();

                            // Both fields are checked before deciding, so each empty one shows its
                            // own error; for example, an empty message with a filled id flags only
                            // the message.
                            boolean invalid = false;

                            if (rechargeID.length() == 0) {
                                edit_text_rechargeid.setError("RechargeID Required");
                                invalid = true;
                            }

                            if (complaint.length() == 0) {
                                edit_text_message.setError("Compliant Message Required");
                                invalid = true;
                            }

                            if (!invalid) {
                                submit.setVisibility(View.GONE);
                                cancel.setVisibility(View.GONE);

                                progressBar.setVisibility(View.VISIBLE);

                                // Only the credentials, device id, recharge id, complaint text and
                                // complaintUrl carry values; the empty strings fill the
                                // recharge-form slots that this call does not use.
                                ElectricityRechargeActivity.sendRechargeRequest(holder.activity, holder.activity.userId, holder.activity.userPassword,
                                        deviceId,
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        rechargeID,
                                        complaint,
                                        ElectricityRechargeActivity.complaintUrl);
                                // No dialog is passed on, so the form is closed here; the reply shows in its own dialog.
                                alertDialog1.dismiss();

                            }
                        }
                    });

                    // Cancel closes only the complaint form; the detail dialog underneath stays
                    // open.
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog1.dismiss();
                        }
                    });

                } catch (Exception e) {

                }
            }
        });

        // Clicking the selected row again clears the selection to -1, while clicking another row
        // selects it; for example, row 2 then row 2 gives -1, and row 2 then row 5 gives 5.
        if (holder.selectedPosition != position) {
            holder.selectedPosition = position;
        } else {
            holder.selectedPosition = -1;
        }
        // The refresh lets the list redraw its rows against the new selectedPosition.
        holder.notifyDataSetChanged();
    }

    public ReportDetailClickListener(ElectricityRechargeActivity.ReportAdapter holder, Integer position) {
        this.holder = holder;
        this.position = position;
    }
}
