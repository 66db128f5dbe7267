/*
 * Confirm-button handler for the DTH recharge dialog. It reads subscriber number, amount, operator
 * and pin from the parent's activity views and checks the pin when one is required. It then calls
 * DTHRechargeActivity.submitRecharge with the RECHARGE action and dismisses the dialog.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.View;

public class DthPinConfirmListener implements View.OnClickListener {



    public final DthConfirmResponseListener parent;
    public final AlertDialog dialog;


    public DthPinConfirmListener(DthConfirmResponseListener parent, AlertDialog alertDialog)
    {
        this.parent = parent;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        int numError = 0;
        // The pin is required only while confirmPinLayout is visible; otherwise extraInput text is sent
        // as is, even empty.
        if (parent.activity.confirmPinLayout.getVisibility() == View.VISIBLE) {
            if (parent.activity.extraInput.getText().toString().length() == 0) {
                // A non-zero count blocks submission and leaves the dialog open, so the user can
                // enter the pin and tap again.
                numError = 1;
                parent.activity.extraInput.setError("Pin Required");
            }
        }
          if (numError == 0)
        {
            DTHRechargeActivity.submitRecharge(parent.activity, parent.username, parent.password, parent.androidId, parent.activity.confirmSubscriberNumberText.getText().toString(),parent.activity.confirmAmountText.getText().toString(), parent.activity.extraInput.getText().toString(), parent.activity.confirmOperatorText.getText().toString(),  "", "RECHARGE", "RECHARGE","", "", DTHRechargeActivity.rechargeUrl, dialog);
                      // Dismissal runs right after submitRecharge returns, whatever that call has
                      // done with the dialog passed to it.
                      dialog.dismiss();
        }


    }
}
