package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.View;

/**
 * Resets the mobile recharge form and then always closes the dialog.
 */
public class MobileResetDialogClickListener implements View.OnClickListener {
    public final MobileRechargeActivity activity;
    public final boolean clearFields;
    public final AlertDialog dialog;

    public MobileResetDialogClickListener(MobileRechargeActivity activity, boolean clearFields, AlertDialog dialog) {
        this.activity = activity;
        this.clearFields = clearFields;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The fields are reset only when clearFields is false. This also puts both spinners back
        // on their first entry and re-checks the recharge radio button.
        if (!clearFields) {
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
