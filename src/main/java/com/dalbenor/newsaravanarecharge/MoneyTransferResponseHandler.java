/*
 * Dispatches each money-transfer reply by its StatusType once Status is SUCCESS. A beneficiary
 * name lookup fills the name and moves focus to the amount. A recharge list fills the report list.
 * A CONFIRM reply builds and shows a confirmation dialog whose views are stored on the activity. A
 * RECHARGE reply stores the new balances, shows the result and refreshes the list. A complaint
 * reply shows its text. Any other status shows the server's description as an error, and after
 * every reply loading is cleared and the given dialog, if any, is dismissed.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Response;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoneyTransferResponseHandler implements Response.Listener<String> {

    public final MoneyTransferActivity activity;
    public final String username;
    public final String password;
    public final String androidId;
    public final String requestType;
    public final String transferMode;
    public final AlertDialog dialog;
    /**
     * The credentials, requestType and transferMode are not read in onResponse. They stay on this
     * handler, which is passed to the watcher and click listeners created in the CONFIRM branch.
     * dialog may be null.
     */
    public MoneyTransferResponseHandler(
            MoneyTransferActivity activity,
            String username,
            String password,
            String androidId,
            String requestType,
            String transferMode,
            AlertDialog dialog
    ) {
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.androidId = androidId;
        this.requestType = requestType;
        this.transferMode = transferMode;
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
                if (statusType.equals("GETBENEFICIARYNAME")) {
                    activity.beneficiaryNameInput.setText(jsonObject.getString("BeneficiaryName"));
                    // Both focus flags are set before requestFocus, because a view that is not
                    // focusable cannot take focus.
                    activity.amountInput.setFocusable(true);
                    activity.amountInput.setFocusableInTouchMode(true);
                    activity.amountInput.requestFocus();
                } else if (statusType.equals("RECHARGELIST")) {
                    try {
                        JSONArray rechargesList = jsonObject.getJSONArray("RechargesList");
                        // Gson maps the array's JSON text into a list using the generic type from
                        // RechargeReportTypeToken. The raw List leaves the element type unchecked
                        // at compile time.
                        List reports = new Gson().fromJson(rechargesList.toString(), new RechargeReportTypeToken(this).getType());

                        // The adapter is an inner class of the activity, so it is created through
                        // the activity instance.
                        MoneyTransferActivity.RechargeReportAdapter adapter = activity.new RechargeReportAdapter(activity.context, reports);
                        // Each list reply installs a fresh adapter and layout manager.
                        // setHasFixedSize tells the view that its own size does not depend on the
                        // adapter contents.
                        activity.reportRecyclerView.setHasFixedSize(true);
                        activity.reportRecyclerView.setItemViewCacheSize(20);
                        activity.reportRecyclerView.setLayoutManager(new LinearLayoutManager(activity.context));
                        activity.reportRecyclerView.setAdapter(adapter);

                    } catch (Exception ex) {
                        MoneyTransferActivity.showResponseDialog(activity,"ERROR","Error Occured EX002",true);
                    }

                } else if (statusType.equals("CONFIRM")) {
                    try {
                        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(activity.context);

                        LayoutInflater inflater = LayoutInflater.from(activity.context);
                        // Inflated with a null parent because the dialog supplies the window, so
                        // the root's layout parameters are not applied.
                        View confirmDialogView = inflater.inflate(R.layout.confirmmoneytransfer, null);

                        // Each view found here is stored on the activity, replacing the references
                        // from any earlier confirmation dialog.
                        activity.confirmRemitterMobileView = (TextView) confirmDialogView.findViewById(R.id.textView_ConfirmMoneyTransfer_MobileNumberV);
                        activity.confirmAccountNumberView = (TextView) confirmDialogView.findViewById(R.id.textView_ConfirmMoneyTransfer_AccountNumberV);
                        activity.confirmBankNameView = (TextView) confirmDialogView.findViewById(R.id.textView_ConfirmMoneyTransfer_BankNameV);
                        activity.ifscView = (TextView) confirmDialogView.findViewById(R.id.textView_ConfirmMoneyTransfer_IFSCV);
                        activity.confirmBeneficiaryNameView = (TextView) confirmDialogView.findViewById(R.id.textView_ConfirmMoneyTransfer_NameV);
                        activity.confirmAmountView = (TextView) confirmDialogView.findViewById(R.id.textView_ConfirmMoneyTransfer_AmountV);
                        activity.remarksInput = (TextInputEditText) confirmDialogView.findViewById(R.id.textInputEditText_ConfirmMoneyTransfer_PinNumber);
                        activity.confirmPinLayout = (TextInputLayout) confirmDialogView.findViewById(R.id.textInputLayout_ConfirmMoneyTransfer_PinNumber);


                        activity.confirmSubmitButton = (MaterialButton) confirmDialogView.findViewById(R.id.button_ConfirmMoneyTransfer_Submit);
                        // Color.parseColor throws IllegalArgumentException on a malformed color
                        // string. That lands in the catch and shows the EX001 error instead of the
                        // dialog.
                        activity.confirmSubmitButton.setBackgroundColor(Color.parseColor(activity.buttonColor));
                        activity.confirmSubmitButton.setTextColor(Color.parseColor(activity.buttonTextColor));
                        activity.closeButton = (MaterialButton) confirmDialogView.findViewById(R.id.button_ConfirmMoneyTransfer_Cancel);
                        activity.closeButton.setBackgroundColor(Color.parseColor(activity.cancelButtonColor));
                        activity.closeButton.setTextColor(Color.parseColor(activity.cancelButtonTextColor));

                        // MobileNumber from the reply goes into the account number view, and
                        // CustomerMobileNumber into the remitter mobile view.
                        activity.confirmAccountNumberView.setText(jsonObject.getString("MobileNumber"));
                        activity.confirmRemitterMobileView.setText(jsonObject.getString("CustomerMobileNumber"));
                        activity.confirmAmountView.setText(jsonObject.getString("Amount"));
                        activity.ifscView.setText(jsonObject.getString("IFSC"));
                        activity.confirmBankNameView.setText(jsonObject.getString("BankName"));
                        activity.confirmBeneficiaryNameView.setText(jsonObject.getString("BeneficiaryName"));
                        // Every key read here is required. getString throws on a missing key, and
                        // the catch shows EX001 before any dialog appears.
                        activity.beneficiaryId = jsonObject.getString("APIBID");

                        // getBoolean accepts a JSON boolean or the strings "true" and "false".
                        // Anything else throws into the catch.
                        boolean pinRequired = jsonObject.getBoolean("PinRequired");

                        // Both branches clear the field. Only a required PIN shows the layout and
                        // takes focus.
                        if (pinRequired) {
                            activity.remarksInput.setText("");
                            activity.confirmPinLayout.setVisibility(View.VISIBLE);
                            activity.remarksInput.setFocusable(true);
                            activity.remarksInput.setFocusableInTouchMode(true);
                            activity.remarksInput.requestFocus();
                        } else {
                            activity.remarksInput.setText("");
                            activity.confirmPinLayout.setVisibility(View.GONE);
                        }

                        try {
                            // The field was just inflated, so each confirmation dialog's field
                            // carries exactly one watcher. A failure to attach it is ignored and
                            // the dialog still opens.
                            activity.remarksInput.addTextChangedListener(new PinTextWatcher(this));
                        } catch (Exception ex) {

                        }
                        confirmDialog.setView(confirmDialogView);
                        // Not cancelable, so the back key or an outside touch leaves the dialog
                        // open.
                        confirmDialog.setCancelable(false);

                        final AlertDialog confirmDialog1 = confirmDialog.create();
                        confirmDialog1.show();
                        // The listeners are attached after the dialog is created and shown. Each
                        // receives the created dialog along with this handler.
                        activity.confirmSubmitButton.setOnClickListener(new RechargeConfirmClickListener(this, confirmDialog1));
                        activity.closeButton.setOnClickListener(new DialogDismissClickListener(this, confirmDialog1));
                    } catch (Exception ex) {
                        MoneyTransferActivity.showResponseDialog(activity,"ERROR","Error Occured EX001",true);
                    }
                } else if (statusType.equals("RECHARGE")) {
                    try
                    {
                        // Both values are read before either is stored, so a missing or
                        // non-numeric field leaves both shared balances unchanged. The dialog and
                        // the list still update.
                        Double balance = jsonObject.getDouble("Balance");
                        Double DMRBalance = jsonObject.getDouble("DMRBalance");
                        MyCloudValues myCloud = (MyCloudValues)activity.getApplication();
                        // The balances are stored as text on the Application object, so other
                        // screens using it see them. For example, 1500 is stored as "1500.0"
                        // because it passes through Double.
                        myCloud.balance=String.valueOf(balance);
                        myCloud.dmrBalance=String.valueOf(DMRBalance);
                    }catch (Exception ex){}
                    MoneyTransferActivity.showResponseDialog(activity,"RECHARGE RESPONSE",statusDescription,false);

                    // Errors here are ignored, so a RECHARGE reply without a list still shows its
                    // response dialog.
                    try {
                        JSONArray rechargesList = jsonObject.getJSONArray("RechargesList");
                        List reports = new Gson().fromJson(rechargesList.toString(), new RechargeReportTypeToken(this).getType());

                        MoneyTransferActivity.RechargeReportAdapter adapter = activity.new RechargeReportAdapter(activity.context, reports);
                        activity.reportRecyclerView.setHasFixedSize(true);
                        activity.reportRecyclerView.setItemViewCacheSize(20);
                        activity.reportRecyclerView.setLayoutManager(new LinearLayoutManager(activity.context));
                        activity.reportRecyclerView.setAdapter(adapter);

                    } catch (Exception ex) {

                    }
                } else if (statusType.equals("COMPLIANT")) {
                    MoneyTransferActivity.showResponseDialog(activity,"COMPLIANT RESPONSE",statusDescription,false);
                }
            }
            else
            {
                // Any status other than SUCCESS, FAILURE included, reaches this branch with the
                // server's own description.
                MoneyTransferActivity.showResponseDialog(activity,"RECHARGE RESPONSE",statusDescription,true);
            }
        } catch (Exception ex) {
            MoneyTransferActivity.showResponseDialog(activity,"ERROR",ex.getMessage().toString()+"Error Occured EX003",true);
        }
        activity.setLoading(false);
        try{

            // Null-checked because the constructor accepts a null dialog.
            if (dialog != null) {
                dialog.dismiss();
            }
        }catch (Exception ex)
        {

        }
    }
}
