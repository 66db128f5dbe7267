package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.View;

public class DthPinConfirmListener implements View.OnClickListener {



    public final DthDialogHolder parent;
    public final AlertDialog dialog;


    public DthPinConfirmListener(DthDialogHolder parent, AlertDialog alertDialog)
    {
        this.parent = parent;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        int numError = 0;
        // The pin is required only while inputLayout is visible; otherwise extraInput text is sent
        // as is, even empty.
        if (parent.activity.inputLayout.getVisibility() == View.VISIBLE) {
            if (parent.activity.extraInput.getText().toString().length() == 0) {
                numError = 1;
                parent.activity.extraInput.setError("Pin Required");
            }
        }
          if (numError == 0)
        {
            DTHRechargeActivity.submitRecharge(parent.activity, parent.username, parent.password, parent.androidId, parent.activity.titleText.getText().toString(),parent.activity.balanceText.getText().toString(), parent.activity.extraInput.getText().toString(), parent.activity.headerText.getText().toString(),  "", "RECHARGE", "RECHARGE","", "", DTHRechargeActivity.rechargeUrl, dialog);
                      // Dismissed right after submitRecharge returns, which also receives this
                      // same dialog.
                      dialog.dismiss();
        }


    }
}
