/*
 * Click listener for the transaction report screen that dismisses the AlertDialog passed to its
 * constructor, whichever view was clicked.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.View;

public class TransactionReportDismissListener implements View.OnClickListener {

    public final AlertDialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

    public TransactionReportDismissListener(TransactionReportActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }
}
