/*
 * The same StatusType dispatch as the mobile screen's listener, written against
 * DTHRechargeActivity. The recent list goes into reportRecyclerView, and the confirm dialog's
 * views go into the activity's fields, where DthPinConfirmListener and DthCancelListener read them
 * through this object. Here showList parses RechargesList itself, so a missing array throws inside
 * it and reaches the outer catch. The credentials are kept as public fields for the listeners
 * given this object.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Response;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.List;

/**
 * Handles the DTH screen's replies from Android/Recharge, Android/RechargeList and
 * Android/Compliant by their StatusType: the recent list, the confirm dialog that asks for the PIN,
 * the recharge result and the complaint result. Every reply ends with loading cleared and the
 * passed dialog (if any) dismissed.
 */
public class DthConfirmResponseListener implements Response.Listener<String> {
    public final DTHRechargeActivity activity;
    public final String username;
    public final String password;
    public final String androidId;
    public final AlertDialog dialog;

    public DthConfirmResponseListener(DTHRechargeActivity activity, String username, String password,
                           String androidId, AlertDialog dialog) {
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.androidId = androidId;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("Status");
            String statusDescription = jsonObject.getString("StatusDescription");
            String statusType = jsonObject.getString("StatusType");
            // Any status other than SUCCESS shows the description under the RECHARGE RESPONSE
            // title, whatever call the reply answers.
            if (status.equals("SUCCESS")) {
                if (statusType.equals("RECHARGELIST")) {
                    showList(jsonObject);
                } else if (statusType.equals("CONFIRM")) {
                    showConfirm(jsonObject);
                } else if (statusType.equals("RECHARGE")) {
                    // Balances are stored on the Application for the dashboard's onResume. The
                    // separate catch keeps a reply that lacks them from skipping the result dialog
                    // and the list.
                    try {
                        MyCloudValues myCloud = (MyCloudValues) activity.getApplication();
                        myCloud.balance = jsonObject.getString("Balance");
                        myCloud.dmrBalance = jsonObject.getString("DMRBalance");
                    } catch (Exception ex) {
                    }
                    DTHRechargeActivity.showResponseDialog(activity, "RECHARGE RESPONSE", statusDescription, false);
                    // After a recharge, the reply's RechargesList refreshes the recent list
                    // underneath the result dialog.
                    showList(jsonObject);
                } else if (statusType.equals("COMPLIANT")) {
                    DTHRechargeActivity.showResponseDialog(activity, "COMPLIANT RESPONSE", statusDescription, false);
                }
            } else {
                DTHRechargeActivity.showResponseDialog(activity, "RECHARGE RESPONSE", statusDescription, true);
            }
        } catch (Exception ex) {
            // Parse errors, missing keys, and failures inside showList or showConfirm all reach
            // this catch.
            DTHRechargeActivity.showResponseDialog(activity, "ERROR", ex.getMessage() + " Error Occured EX003", true);
        }
        // This runs after the try on every path, so loading always ends.
        activity.setLoading(false);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void showList(JSONObject jsonObject) throws Exception {
        // The element type comes from RechargeItemTypeToken. Gson fills one RechargeReportItem for
        // each element of the array's text.
        List<RechargeReportItem> items = new Gson().fromJson(jsonObject.getJSONArray("RechargesList").toString(), new RechargeItemTypeToken(this).getType());
        // A fresh layout manager and adapter, both built with appContext, replace the old list on
        // every call.
        activity.reportRecyclerView.setLayoutManager(new LinearLayoutManager(activity.appContext));
        activity.reportRecyclerView.setAdapter(activity.new RechargeReportAdapter(activity.appContext, items));
    }

    /**
     * Shows the details to confirm in the views DthPinConfirmListener reads back, and the PIN field
     * when the reply asks for it.
     */
    private void showConfirm(JSONObject jsonObject) throws Exception {
        // This layout has no circle or recharge-type rows, so only the number, amount and operator
        // are filled. The subscriber number is read from the MobileNumber key.
        View view = LayoutInflater.from(activity.appContext).inflate(R.layout.confirmdthrecharge, null);
        activity.confirmSubscriberNumberText = view.findViewById(R.id.textView_ConfirmDTHRecharge_SubscriberNumberV);
        activity.confirmAmountText = view.findViewById(R.id.textView_ConfirmDTHRecharge_AmountV);
        activity.confirmOperatorText = view.findViewById(R.id.textView_ConfirmDTHRecharge_OperatorNameV);
        // extraInput holds the PIN entry. It is kept on the activity so DthPinConfirmListener can
        // read it after this method returns.
        activity.extraInput = view.findViewById(R.id.textInputEditText_ConfirmDTHRecharge_PinNumber);
        activity.confirmPinLayout = view.findViewById(R.id.textInputLayout_ConfirmDTHRecharge_PinNumber);
        MaterialButton submitButton = view.findViewById(R.id.button_ConfirmDTHRecharge_Submit);
        MaterialButton cancelButton = view.findViewById(R.id.button_ConfirmDTHRecharge_Cancel);

        activity.confirmSubscriberNumberText.setText(jsonObject.getString("MobileNumber"));
        activity.confirmAmountText.setText(jsonObject.getString("Amount"));
        activity.confirmOperatorText.setText(jsonObject.getString("OperatorName"));
        activity.extraInput.setText("");
        // A missing PinRequired key throws before the dialog is built, so the ERROR dialog shows
        // and no confirm dialog appears.
        activity.confirmPinLayout.setVisibility(jsonObject.getBoolean("PinRequired") ? View.VISIBLE : View.GONE);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity.appContext);
        builder.setView(view);
        // Back presses and outside touches cannot close the dialog. Only the two button listeners,
        // each given this dialog, act on it.
        builder.setCancelable(false);
        AlertDialog confirmDialog = builder.create();
        confirmDialog.show();
        submitButton.setOnClickListener(new DthPinConfirmListener(this, confirmDialog));
        cancelButton.setOnClickListener(new DthCancelListener(this, confirmDialog));
    }
}
