/*
 * Click listener that only dismisses the AlertDialog passed to its constructor, whichever view was
 * clicked.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.View;

public class DialogDismissClickListener implements View.OnClickListener {

    public final AlertDialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

    public DialogDismissClickListener(MoneyTransferResponseHandler handler, AlertDialog dialog) {
        this.dialog = dialog;
    }
}
