/*
 * Click handler that checks the OTP field is not blank, passes the callback's stored values, the
 * OTP and MoneyTransferActivity.deleteBeneficiaryOtpUrl to the static removeBeneficiary, and then
 * closes the dialog.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.Dialog;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Sends the OTP of a beneficiary's removal to Android/DeleteBeneficiaryOTP with the sender and
 * beneficiary the first step was made for; the reply goes to a BeneficiaryRemoveCallback for the
 * same list position.
 */
public class OtpSubmitListener implements View.OnClickListener {
    public final BeneficiaryRemoveCallback callback;
    public final TextInputEditText otpInput;
    public final Dialog dialog;

    public OtpSubmitListener(BeneficiaryRemoveCallback callback, TextInputEditText otpInput, Dialog dialog) {
        this.callback = callback;
        this.otpInput = otpInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed first, so a field of only spaces counts as empty; the error is shown
        // and the dialog stays open for another try.
        String otp = otpInput.getText().toString().trim();
        if (otp.length() == 0) {
            otpInput.setError("OTP Required");
            return;
        }
        // The callback's fields hold, in order, the login id, password, device id, list position,
        // sender id and beneficiary id.
        MoneyTransferActivity.removeBeneficiary(callback.activity, callback.beneficiaryName, callback.beneficiaryMobile,
                callback.beneficiaryAccount, callback.beneficiaryPosition, callback.beneficiaryBank,
                callback.beneficiaryIfsc, otp, MoneyTransferActivity.deleteBeneficiaryOtpUrl);
        // The dialog closes without waiting for the reply, which arrives later through the
        // callback.
        dialog.dismiss();
    }
}
