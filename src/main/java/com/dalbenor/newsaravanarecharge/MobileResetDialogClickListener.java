package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.View;

/**
 * Resets the mobile recharge form and then always closes the dialog.
 */
public class MobileResetDialogClickListener implements View.OnClickListener {
    public final MobileRechargeActivity activity;
    public final boolean isError;
    public final AlertDialog dialog;

    public MobileResetDialogClickListener(MobileRechargeActivity activity, boolean isError, AlertDialog dialog) {
        this.activity = activity;
        this.isError = isError;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The fields are reset only when isError is false. This also puts both spinners back
        // on their first entry and re-checks the recharge radio button.
        if (!isError) {
            activity.mobileNumberInput.setText("");
            activity.amountInput.setText("");
            activity.operatorSpinner.setSelection(0, true);
            activity.circleSpinner.setSelection(0, true);
            activity.rechargeRadio.setChecked(true);
            activity.mobileNumberInput.setError(null);
            activity.amountInput.setError(null);
        }
        dialog.dismiss();
    }
}
