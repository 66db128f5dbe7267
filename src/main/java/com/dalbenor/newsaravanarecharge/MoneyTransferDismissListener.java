/*
 * Click handler for a money-transfer dialog button that closes the dialog it was built with, first
 * resetting the activity's form unless refreshOnDismiss is set.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.View;

public class MoneyTransferDismissListener implements View.OnClickListener {
    public final MoneyTransferActivity activity;
    public final boolean refreshOnDismiss;
    public final AlertDialog dialog;

    public MoneyTransferDismissListener(
            MoneyTransferActivity activity,
            boolean refreshOnDismiss,
            AlertDialog dialog
    ) {
        this.activity = activity;
        this.refreshOnDismiss = refreshOnDismiss;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View view) {
        // resetForm runs before dismiss, so the form is already cleared by the time the dialog
        // goes away; when refreshOnDismiss is true the form is left untouched.
        if (!refreshOnDismiss) activity.resetForm(true);
        dialog.dismiss();
    }
}
