/*
 * Volley hands the whole reply text to onResponse, which parses it as JSON, reads Status,
 * StatusDescription and StatusType, and branches. Only a SUCCESS status looks at the type; any
 * other status shows the description in a dialog. The list and the confirm dialog's views are
 * written into the activity's fields, where the listeners given this object read them. The
 * credentials are kept here as public fields, next to the activity, for those listeners.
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
 * Handles the mobile screen's replies from Android/Recharge, Android/RechargeList and
 * Android/Compliant by their StatusType: the recent list, the confirm dialog that asks for the PIN,
 * the recharge result and the complaint result. Every reply ends with loading cleared and the
 * passed dialog (if any) dismissed.
 */
public class ConfirmResponseListener implements Response.Listener<String> {
    public final MobileRechargeActivity activity;
    public final String username;
    public final String password;
    public final String androidId;
    public final AlertDialog dialog;

    public ConfirmResponseListener(MobileRechargeActivity activity, String username, String password,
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
            // getString throws when a key is missing, so a reply lacking any of these three keys
            // goes to the outer catch and the ERROR dialog.
            String status = jsonObject.getString("Status");
            String statusDescription = jsonObject.getString("StatusDescription");
            String statusType = jsonObject.getString("StatusType");
            // A SUCCESS reply with any other StatusType shows nothing. It only clears loading and
            // the dialog below.
            if (status.equals("SUCCESS")) {
                if (statusType.equals("RECHARGELIST")) {
                    // Gson needs the type token to know the list's element type. The array is
                    // turned back into text because Gson parses strings, not org.json objects.
                    showList(new Gson().fromJson(jsonObject.getJSONArray("RechargesList").toString(), new RechargeListTypeToken(this).getType()));
                } else if (statusType.equals("CONFIRM")) {
                    showConfirm(jsonObject);
                } else if (statusType.equals("RECHARGE")) {
                    // The balance update has its own catch, so a reply without Balance or
                    // DMRBalance still shows the result and refreshes the list. The dashboard
                    // reads these values in onResume.
                    try {
                        MyCloudValues myCloud = (MyCloudValues) activity.getApplication();
                        myCloud.balance = jsonObject.getString("Balance");
                        myCloud.dmrBalance = jsonObject.getString("DMRBalance");
                    } catch (Exception ex) {
                    }
                    MobileRechargeActivity.showResponseDialog(activity, "RECHARGE RESPONSE", statusDescription, false);
                    showList(new Gson().fromJson(jsonObject.getJSONArray("RechargesList").toString(), new RechargeReportTypeToken3(this).getType()));
                } else if (statusType.equals("COMPLIANT")) {
                    MobileRechargeActivity.showResponseDialog(activity, "COMPLIANT RESPONSE", statusDescription, false);
                }
            } else {
                // The title is RECHARGE RESPONSE for every failed call, including list and
                // complaint calls. The last argument is true here and in the catch, and false on
                // every success path.
                MobileRechargeActivity.showResponseDialog(activity, "RECHARGE RESPONSE", statusDescription, true);
            }
        } catch (Exception ex) {
            // Bad JSON, a missing key, and an exception thrown in showList or showConfirm all end
            // here, with the exception's message placed before the EX003 code.
            MobileRechargeActivity.showResponseDialog(activity, "ERROR", ex.getMessage() + " Error Occured EX003", true);
        }
        // This runs after both the success and the failure paths, so loading is cleared once,
        // whatever the reply.
        activity.setLoading(false);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void showList(List<RechargeReportItem> items) {
        // A new layout manager and adapter replace the old ones on every list reply, so the
        // recycler shows only the latest list.
        activity.reportRecycler.setLayoutManager(new LinearLayoutManager(activity.context));
        // The activity.new form is required because ReportAdapter is an inner class of the
        // activity.
        activity.reportRecycler.setAdapter(activity.new ReportAdapter(activity.context, items));
    }

    /**
     * Shows the details to confirm in the views MobileRechargePinListener reads back, and the PIN
     * field when the reply asks for it.
     */
    private void showConfirm(JSONObject jsonObject) throws Exception {
        View view = LayoutInflater.from(activity.context).inflate(R.layout.confirmmobilerecharge, null);
        // The views are stored on the activity rather than in locals, so the submit listener can
        // read them after this method returns. A later CONFIRM reply overwrites them with the new
        // dialog's views.
        activity.confirmMobileNumberView = view.findViewById(R.id.textView_ConfirmMobileRecharge_MobileNumberV);
        activity.confirmAmountView = view.findViewById(R.id.textView_ConfirmMobileRecharge_AmountV);
        activity.confirmOperatorView = view.findViewById(R.id.textView_ConfirmMobileRecharge_OperatorNameV);
        activity.confirmCircleView = view.findViewById(R.id.textView_ConfirmMobileRecharge_CircleNameV);
        activity.confirmRechargeTypeView = view.findViewById(R.id.textView_ConfirmMobileRecharge_RechargeTypeV);
        activity.remarksInput = view.findViewById(R.id.textInputEditText_ConfirmMobileRecharge_PinNumber);
        activity.confirmPinLayout = view.findViewById(R.id.textInputLayout_ConfirmMobileRecharge_PinNumber);
        MaterialButton submitButton = view.findViewById(R.id.button_ConfirmMobileRecharge_Submit);
        MaterialButton cancelButton = view.findViewById(R.id.button_ConfirmMobileRecharge_Cancel);

        activity.confirmMobileNumberView.setText(jsonObject.getString("MobileNumber"));
        activity.confirmAmountView.setText(jsonObject.getString("Amount"));
        activity.confirmOperatorView.setText(jsonObject.getString("OperatorName"));
        activity.confirmCircleView.setText(jsonObject.getString("CircleName"));
        activity.confirmRechargeTypeView.setText(jsonObject.getString("RechargeType"));
        // The PIN field is emptied for each new dialog. When PinRequired is false, its layout is
        // GONE and its text stays empty.
        activity.remarksInput.setText("");
        // getBoolean throws when PinRequired is missing, which sends the reply to the ERROR dialog
        // before any confirm dialog is shown.
        activity.confirmPinLayout.setVisibility(jsonObject.getBoolean("PinRequired") ? View.VISIBLE : View.GONE);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
        builder.setView(view);
        // Back presses and outside touches cannot close the dialog. It stays open until a button's
        // listener, which is given the dialog, acts on it.
        builder.setCancelable(false);
        AlertDialog confirmDialog = builder.create();
        confirmDialog.show();
        submitButton.setOnClickListener(new MobileRechargePinListener(this, confirmDialog));
        cancelButton.setOnClickListener(new MobilePinCancelListener(this, confirmDialog));
    }
}
