/*
 * Handles the server's reply to a beneficiary-removal request, which takes two rounds. When the
 * first reply has StatusType BENEFICIARYREMOVE and data.otp is 1, it opens an OTP dialog and hands
 * this same object to the dialog's submit and cancel listeners. When the later reply has
 * StatusType BENEFICIARYREMOVEOTP and data "Success", it removes the entry at the stored position
 * from activity.beneficiaryList and shows a toast. The fields hold the selected beneficiary's
 * details for those listeners. Every path ends by turning the activity's loading state off.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.Dialog;
import android.graphics.Color;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import org.json.JSONObject;

public class BeneficiaryRemoveCallback implements Response.Listener<String> {
    public final MoneyTransferActivity activity;
    public final String beneficiaryName;
    public final String beneficiaryMobile;
    public final String beneficiaryAccount;
    /**
     * Index into activity.beneficiaryList that is removed on the OTP round, so it must still point
     * at the same entry when that reply arrives.
     */
    public final int beneficiaryPosition;
    public final String beneficiaryBank;
    public final String beneficiaryIfsc;

    public BeneficiaryRemoveCallback(MoneyTransferActivity activity, String beneficiaryName, String beneficiaryMobile,
                                   String beneficiaryAccount, int beneficiaryPosition, String beneficiaryBank, String beneficiaryIfsc) {
        this.activity = activity;
        this.beneficiaryName = beneficiaryName;
        this.beneficiaryMobile = beneficiaryMobile;
        this.beneficiaryAccount = beneficiaryAccount;
        this.beneficiaryPosition = beneficiaryPosition;
        this.beneficiaryBank = beneficiaryBank;
        this.beneficiaryIfsc = beneficiaryIfsc;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString throws if any of these three keys is missing; the outer catch then shows a
            // toast with the exception text.
            String status = jsonObject.getString("Status");
            String statusDescription = jsonObject.getString("StatusDescription");
            String statusType = jsonObject.getString("StatusType");

            // Any Status other than SUCCESS shows nothing; only the loading state is cleared at
            // the end.
            if (status.equals("SUCCESS")) {
                JSONObject responseDetails = jsonObject.getJSONObject("ResponseDetails");
                String statusCode = responseDetails.getString("statuscode");
                String responseDescription = responseDetails.getString("status");

                // Both the code TXN and the exact text "Transaction Successful" are required;
                // otherwise the toast shows the top-level StatusDescription.
                if (statusCode.equals("TXN") && responseDescription.equals("Transaction Successful")) {
                    if (statusType.equals("BENEFICIARYREMOVE")) {
                        try {
                            JSONObject dataObject = responseDetails.getJSONObject("data");
                            // The server asks for an OTP before the beneficiary is removed
                            if (dataObject.getInt("otp") == 1) {
                                Dialog otpDialog = new Dialog(activity.context);
                                otpDialog.setContentView(R.layout.moneytransferotp);
                                // Not cancelable, so back presses and outside touches leave it
                                // open and it closes only through its buttons.
                                otpDialog.setCancelable(false);
                                otpDialog.show();
                                // Full screen width, height sized to the content.
                                otpDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                                TextInputEditText otpEditText = otpDialog.findViewById(R.id.textInputEditText_MoneyTransferOTP_OTP);
                                MaterialButton submitButton = otpDialog.findViewById(R.id.button_MoneyTransferOTP_Submit);
                                submitButton.setBackgroundColor(Color.parseColor(activity.buttonColor));
                                submitButton.setTextColor(Color.parseColor(activity.buttonTextColor));

                                MaterialButton cancelButton = otpDialog.findViewById(R.id.button_MoneyTransferOTP_Cancel);
                                cancelButton.setBackgroundColor(Color.parseColor(activity.cancelButtonColor));
                                cancelButton.setTextColor(Color.parseColor(activity.cancelButtonTextColor));

                                submitButton.setOnClickListener(new OtpSubmitListener(this, otpEditText, otpDialog));
                                cancelButton.setOnClickListener(new BeneficiaryOtpCancelListener(this, otpDialog));
                            }
                        } catch (Exception e) {
                            // Reached when "data" or "otp" is missing or not the expected type, or
                            // when building the dialog fails, for example on an unparsable color
                            // string. If otp is present but not 1, no dialog is shown and no
                            // message appears.
                            MoneyTransferActivity.showResponseDialog(activity, "ERROR", "Error Occured EX001", true);
                        }
                    } else if (statusType.equals("BENEFICIARYREMOVEOTP")) {
                        try {
                            String data = responseDetails.getString("data");
                            if (data.equals("Success")) {
                                // remove(int) removes by index. An index out of range throws, and
                                // the catch below shows the "Try Again" dialog.
                                activity.beneficiaryList.remove(beneficiaryPosition);
                                Toast.makeText(activity.context, "Beneficiary Deleted Successfully", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            MoneyTransferActivity.showResponseDialog(activity, "ERROR", "Error Occured Try Again", true);
                        }
                    }
                } else {
                    String errorMessage = "Error: " + statusDescription;
                    Toast.makeText(activity.context, errorMessage, Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(activity.context, "Error: " + e, Toast.LENGTH_LONG).show();
        }
        // Runs after every branch, because all exceptions above are caught.
        activity.setLoading(false);
    }
}
