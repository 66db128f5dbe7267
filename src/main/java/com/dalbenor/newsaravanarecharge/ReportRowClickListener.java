/*
 * Row tap handler for the recharge report list. It builds a details dialog for the tapped item of
 * the adapter's filtered list, shows it, then toggles the adapter's selected row. The details
 * appear as label and value pairs in a ListView through the activity's LabelValueAdapter. The
 * dialog's close button dismisses it, and its complaint button opens a second, non-cancelable
 * dialog prefilled with the recharge ID. Submitting that second dialog checks both fields, swaps
 * its buttons for a loader, and passes the request and the dialog to the activity's fetchRecharges
 * with the complaint URL.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.content.Context;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

public class ReportRowClickListener implements View.OnClickListener {

    /**
     * Index into parent.filteredItems, read at tap time, so it must still point to the intended
     * item when the row is tapped.
     */
    public final Integer position;
    public final RechargeReportActivity.RechargeAdapter parent;


    public ReportRowClickListener(RechargeReportActivity.RechargeAdapter adapter, Integer position)
    {
        this.position=position;
        this.parent = adapter;
    }
    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(parent.activity);

        LayoutInflater inflater = LayoutInflater.from(parent.activity);
        // Inflated without a parent because setView attaches it to the dialog; the root's own
        // layout parameters are therefore not applied.
        View view = inflater.inflate(R.layout.reportdialoglistviewlayout, null);
        ImageButton dialogButton = (ImageButton) view.findViewById(R.id.button_close);
        MaterialButton compliantButton = (MaterialButton) view.findViewById(R.id.button_compliant);
        // Parallel lists: entry i of headers labels entry i of values, so the adds must stay
        // paired. The complaint dialog relies on ID being the first value.
        List<String> headers = new ArrayList<>();
        List<String> values = new ArrayList<>();
        headers.add("ID");
        values.add(String.valueOf(parent.filteredItems.get(position).getID()));
        headers.add("SDate");
        values.add(parent.filteredItems.get(position).getSDate());
        headers.add("STime");
        values.add(parent.filteredItems.get(position).getSTime());
        headers.add("RDate");
        values.add(parent.filteredItems.get(position).getRDate());
        headers.add("RTime");
        values.add(parent.filteredItems.get(position).getRTime());
        headers.add("BalanceType");
        // The DMR flag picks the balance label: DMR when true, MAIN otherwise.
        values.add(parent.filteredItems.get(position).isDMR() ? "DMR" : "MAIN");
        headers.add("UserID");
        values.add(parent.filteredItems.get(position).getUserID());
        headers.add("Operator Name");
        values.add(parent.filteredItems.get(position).getOperatorName());
        headers.add("Circle Name");
        values.add(parent.filteredItems.get(position).getCircleName());
        headers.add("Recharge Type");
        values.add(parent.filteredItems.get(position).getRechargeType());
        headers.add("Mobile Number");
        values.add(parent.filteredItems.get(position).getMobileNumber());
        headers.add("Amount");
        values.add(String.valueOf(parent.filteredItems.get(position).getAmount()));
        headers.add("Status");
        values.add(parent.filteredItems.get(position).getStatus());
        headers.add("Transaction ID");
        values.add(parent.filteredItems.get(position).getOperatorTransactionID());
        headers.add("Discount Percentage");
        values.add(String.valueOf(parent.filteredItems.get(position).getDP()));
        headers.add("Discount Amount");
        values.add(String.valueOf(parent.filteredItems.get(position).getDA()));
        headers.add("Extra Discount");
        values.add(String.valueOf(parent.filteredItems.get(position).getEDA()));
        headers.add("Total Discount");
        values.add(String.valueOf(parent.filteredItems.get(position).getTDA()));
        headers.add("Extra Amount");
        values.add(String.valueOf(parent.filteredItems.get(position).getExtraAmount()));
        headers.add("Total Amount");
        values.add(String.valueOf(parent.filteredItems.get(position).getTotalAmount()));
        headers.add("Debited Amount");
        values.add(String.valueOf(parent.filteredItems.get(position).getDebitedAmount()));
        headers.add("User Balance");
        values.add(String.valueOf(parent.filteredItems.get(position).getUserBalance()));
        headers.add("Request From");
        values.add(String.valueOf(parent.filteredItems.get(position).getRequestFrom()));
        headers.add("IP");
        values.add(String.valueOf(parent.filteredItems.get(position).getIP()));
        ListView listView = (ListView) view.findViewById(R.id.listView_RechargeDetails);
        // LabelValueAdapter is an inner class of the activity, hence the activity.new form; it
        // receives both lists in their matching order.
        listView.setAdapter(parent.activity.new LabelValueAdapter(parent.activity.context, R.layout.listviewrow, headers, values));
        builder.setView(view);
        // Declared final so the anonymous click listeners below can capture and dismiss it.
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialogButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        compliantButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                try
                {
                    Context context = parent.activity.context;
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View view2 = inflater.inflate(R.layout.compliant, null);
                    TextInputEditText rechargeIDText = (TextInputEditText)view2.findViewById(R.id.edit_text_rechargeid);
                    TextInputEditText message = (TextInputEditText)view2.findViewById(R.id.edit_text_message);
                    MaterialButton compliantSubmit = (MaterialButton)view2.findViewById(R.id.button_compliantsubmit);
                    MaterialButton compliantCancel = (MaterialButton)view2.findViewById(R.id.button_compliantcancel);
                    ProgressBar compliantLoader = (ProgressBar)view2.findViewById(R.id.loader_compliant);
                    // values.get(0) holds the ID entry, so the field starts with this row's
                    // recharge ID, which the user can still edit before submitting.
                    rechargeIDText.setText(values.get(0).toString());
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(parent.activity);
                    alertDialogBuilder.setTitle("Compliant Request");
                    alertDialogBuilder.setView(view2);
                    // Back press and outside touches do not close it; here only Cancel dismisses
                    // it, and after Submit it is handed to fetchRecharges.
                    alertDialogBuilder.setCancelable(false);
                    final AlertDialog complaintDialog = alertDialogBuilder.create();
                    complaintDialog.show();
                    compliantSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The device's ANDROID_ID is read again on each submit and sent along
                            // with the stored username and password.
                            String androidID = Settings.Secure.getString(parent.activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                            String rechargeID = rechargeIDText.getText().toString();
                            String messageString = message.getText().toString();
                            // Both fields are checked before deciding, so when both are empty each
                            // shows its own error at once.
                            int numError = 0;
                            if (rechargeID.length() == 0)
                            {
                                numError = 1;
                                rechargeIDText.setError("RechargeID Required");
                            }
                            if (messageString.length() == 0)
                            {
                                numError = 1;
                                message.setError("Compliant Message Required");
                            }
                            if (numError == 0)
                            {
                                // Hiding Submit and Cancel stops further taps on them from this
                                // dialog, and nothing in this handler shows them again.
                                compliantSubmit.setVisibility(View.GONE);
                                compliantCancel.setVisibility(View.GONE);
                                compliantLoader.setVisibility(View.VISIBLE);
                                // Seven empty strings fill the parameters before rechargeID and
                                // message; compliantUrl picks the endpoint, and the complaint
                                // dialog is passed along.
                                parent.activity.fetchRecharges(parent.activity.username, parent.activity.password, androidID,  "", "", "", "", "", "", "", rechargeID, messageString, RechargeReportActivity.compliantUrl, complaintDialog);
                            }
                        }
                    });
                    compliantCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            complaintDialog.dismiss();
                        }
                    });
                }
                catch (Exception ex)
                {

                }


            }
        });

        // Tapping the selected row again resets selection to -1, and any other row becomes
        // selected. notifyDataSetChanged() is called before the new position is assigned. The dialog opens
        // in both cases.
        if (parent.selectedPosition != position) {
            parent.notifyDataSetChanged();
            parent.selectedPosition = position;
        }
        else
        {
            parent.selectedPosition = -1;
        }
    }
}
