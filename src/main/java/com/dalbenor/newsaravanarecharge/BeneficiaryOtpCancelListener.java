/*
 * Cancel button of the beneficiary OTP dialog. The callback argument is not stored, so the
 * listener holds nothing but the dialog it closes.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.Dialog;
import android.view.View;

public class BeneficiaryOtpCancelListener implements View.OnClickListener {

    public final Dialog dialog;

    public BeneficiaryOtpCancelListener(BeneficiaryRemoveCallback callback, Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Only closes the OTP dialog; the beneficiary stays.
     */
    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
