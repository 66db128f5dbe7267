/*
 * Clears the DTH recharge form when a non-error dialog's button is clicked, blanking the mobile
 * and amount inputs and their error marks before closing the dialog.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.View;

public class DthResetDialogClickListener implements View.OnClickListener {
    public final DTHRechargeActivity activity;
    public final boolean isError;
    public final AlertDialog dialog;

    public DthResetDialogClickListener(DTHRechargeActivity activity, boolean isError, AlertDialog dialog) {
        this.activity = activity;
        this.isError = isError;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The fields are reset only when isError is false. The dialog is dismissed in both
        // cases.
        if (!isError) {
            activity.mobileInput.setText("");
            activity.amountInput.setText("");
            // The second argument makes the spinner animate its move back to the first entry.
            activity.operatorSpinner.setSelection(0, true);
            activity.mobileInput.setError(null);
            activity.amountInput.setError(null);
        }
        dialog.dismiss();
    }
}
