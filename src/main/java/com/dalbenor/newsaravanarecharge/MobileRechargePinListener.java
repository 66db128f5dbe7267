/*
 * Confirm-button handler for the mobile recharge dialog. It reads number, amount, operator, circle
 * and recharge type from the activity's confirm views, and takes the pin from remarksInput. It
 * checks that pin only when required, then calls MobileRechargeActivity.submitRecharge with the
 * RECHARGE action and dismisses the dialog.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.View;

public class MobileRechargePinListener implements View.OnClickListener {


    public final ConfirmResponseListener parent;
    public final AlertDialog dialog;

    public MobileRechargePinListener (ConfirmResponseListener parent, AlertDialog dialog)
    {
        this.parent = parent;
        this.dialog = dialog;

    }
    @Override
    public void onClick(View v) {
        boolean numError = false;
        // The pin requirement follows confirmPinLayout's visibility, not that of remarksInput.
        // While the layout is hidden, remarksInput text is sent even if empty.
        if (parent.activity.confirmPinLayout.getVisibility() == View.VISIBLE)
        {
            // An empty pin sets an error on the field and keeps the dialog open for another try.
            if (parent.activity.remarksInput.getText().toString().length()==0) {
                numError = true;
                parent.activity.remarksInput.setError("Pin Required");
            }
        }

        if (!numError) {
            // The recharge type is read from its confirm view, while RECHARGE fills the action
            // slot and the two empty strings fill the slots that follow it.
            MobileRechargeActivity.submitRecharge(parent.activity, parent.username, parent.password, parent.androidId, parent.activity.confirmMobileNumberView.getText().toString(), parent.activity.confirmAmountView.getText().toString(), parent.activity.remarksInput.getText().toString(), parent.activity.confirmOperatorView.getText().toString(), parent.activity.confirmCircleView.getText().toString(), parent.activity.confirmRechargeTypeView.getText().toString(), "RECHARGE", "", "", MobileRechargeActivity.rechargeUrl, dialog);
            // Dismissal runs as soon as submitRecharge returns, even though the dialog was also
            // handed to that call.
            dialog.dismiss();
        }

    }
}
