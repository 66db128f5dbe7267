/*
 * Parses the reply once and reads Status, StatusDescription and StatusType before choosing a
 * branch, then writes results straight into MoneyTransferActivity's fields and views. The sender
 * and OTP branches open dialogs through the dialog helper, and their submit buttons start new
 * requests that carry this listener's login, token, device id and mobile. setLoading(false) runs
 * after every branch and after any exception, so the activity's loading state is cleared whenever
 * a reply is handled.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.List;

/**
 * Handles the replies about a remitter (sender), told apart by StatusType: SENDERDETAILS fills the
 * remitter panel, the remitter's balance and API id, its beneficiaries and the bank list;
 * ADDSENDER (a number with no sender yet) opens the form that adds one; SENDEROTP (a sender just
 * added) asks for the OTP sent to the sender's mobile and posts it to Android/SenderOTP, whose
 * reply comes back here as SENDERDETAILS. Any other Status shows its description.
 */
public class RemitterDetailsSuccessListener implements Response.Listener<String> {
    public final MoneyTransferActivity activity;
    /**
     * Kept so the add-sender form and the OTP step can send follow-up requests with the same
     * credentials and mobile.
     */
    public final String loginId;
    public final String authToken;
    public final String androidId;
    public final String mobile;

    public RemitterDetailsSuccessListener(MoneyTransferActivity activity, String loginId, String authToken, String androidId, String mobile) {
        this.activity = activity;
        this.loginId = loginId;
        this.authToken = authToken;
        this.androidId = androidId;
        this.mobile = mobile;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("Status");
            String statusDescription = jsonObject.getString("StatusDescription");
            // StatusType is read even for failed replies, so a failure reply without it throws and
            // shows the "Error:" toast instead of its description.
            String statusType = jsonObject.getString("StatusType");
            if (!status.equals("SUCCESS")) {
                Toast.makeText(activity.context, statusDescription, Toast.LENGTH_LONG).show();
            } else if (statusType.equals("SENDERDETAILS")) {
                // Fields are set one by one; if a later key such as BankList is missing, the
                // earlier ones are already updated but the panel below stays hidden.
                activity.senderId = jsonObject.getString("SenderID");
                activity.remitterBalance = jsonObject.getDouble("Balance");
                activity.remitterNameView.setText(jsonObject.getString("Name"));
                // String.format uses the default locale: 1234.5 shows as "1234.50", or with a
                // comma in locales that use one.
                activity.remitterBalanceView.setText(String.format("%.2f", activity.remitterBalance));
                // The TypeToken carries the element type, which a plain List.class would lose, so
                // Gson builds BeneficiaryReportItem objects.
                activity.beneficiaryList = new Gson().fromJson(jsonObject.getJSONArray("BeneficiaryList").toString(), new TypeToken<List<BeneficiaryReportItem>>() {
                }.getType());
                activity.bankList = new Gson().fromJson(jsonObject.getJSONArray("BankList").toString(), new TypeToken<List<BankReportItem>>() {
                }.getType());
                activity.remitterDetailsLayout.setVisibility(View.VISIBLE);
            } else if (statusType.equals("ADDSENDER")) {
                Dialog senderDialog = dialog(R.layout.addsender, R.id.button_AddSender_Submit, R.id.button_AddSender_Cancel);
                TextInputEditText mobileInput = senderDialog.findViewById(R.id.textInputEditText_AddSender_MobileNumber);
                // The form opens with the mobile this listener was created with.
                mobileInput.setText(mobile);
                // AddSenderSubmitListener gets this listener, the three inputs and the dialog.
                senderDialog.findViewById(R.id.button_AddSender_Submit).setOnClickListener(new AddSenderSubmitListener(this, mobileInput,
                        senderDialog.findViewById(R.id.textInputEditText_AddSender_Name),
                        senderDialog.findViewById(R.id.textInputEditText_AddSender_Pincode), senderDialog));
            } else if (statusType.equals("SENDEROTP")) {
                // SenderID is stored before the OTP dialog opens, so the activity already holds it
                // while the OTP is entered.
                activity.senderId = jsonObject.getString("SenderID");
                Dialog otpDialog = dialog(R.layout.moneytransferotp, R.id.button_MoneyTransferOTP_Submit, R.id.button_MoneyTransferOTP_Cancel);
                TextInputEditText otpInput = otpDialog.findViewById(R.id.textInputEditText_MoneyTransferOTP_OTP);
                otpDialog.findViewById(R.id.button_MoneyTransferOTP_Submit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String otp = otpInput.getText().toString().trim();
                        // An empty OTP, after trimming, only marks the field; the dialog stays
                        // open and nothing is sent.
                        if (otp.length() == 0) {
                            otpInput.setError("OTP Required");
                            return;
                        }
                        // The OTP goes to senderOtpUrl with the same credentials and mobile; the
                        // dialog closes as soon as the request is started, before any reply.
                        MoneyTransferActivity.fetchRemitterDetails(activity, loginId, authToken, androidId, "", mobile, "", "", otp, MoneyTransferActivity.senderOtpUrl);
                        otpDialog.dismiss();
                    }
                });
            }
        } catch (Exception ex) {
            Toast.makeText(activity.context, "Error: " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
        activity.setLoading(false);
    }

    /**
     * Shows a full-width dialog that only its buttons close, with the theme's button colours; the
     * cancel button just closes it.
     */
    private Dialog dialog(int layout, int submitId, int cancelId) {
        Dialog dialog = new Dialog(activity.context);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        // show comes before setLayout; the window is then set to full width with a height that
        // fits its content.
        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        MaterialButton submitButton = dialog.findViewById(submitId);
        // Color.parseColor throws on a colour string it cannot read; the dialog is already showing
        // then, and the exception reaches onResponse's catch and its toast.
        submitButton.setBackgroundColor(Color.parseColor(activity.buttonColor));
        submitButton.setTextColor(Color.parseColor(activity.buttonTextColor));
        MaterialButton cancelButton = dialog.findViewById(cancelId);
        cancelButton.setBackgroundColor(Color.parseColor(activity.cancelButtonColor));
        cancelButton.setTextColor(Color.parseColor(activity.cancelButtonTextColor));
        cancelButton.setOnClickListener(new RemitterDialogCancelListener(this, dialog));
        return dialog;
    }
}
