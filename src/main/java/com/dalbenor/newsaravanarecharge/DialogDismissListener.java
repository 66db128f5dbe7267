/*
 * A click handler for a button inside the dialog it closes. It keeps only that dialog and
 * dismisses it on every click, with no other effect.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the payment-request report's response dialog. The activity argument is accepted but not kept.
 */
public class DialogDismissListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public DialogDismissListener(PaymentRequestReportActivity paymentRequestReportActivity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
