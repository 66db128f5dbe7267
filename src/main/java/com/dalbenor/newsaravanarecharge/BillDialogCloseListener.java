/*
 * Serves as the Cancel button of the electricity confirm dialog in
 * BillSuccessListener.showConfirm, where closing drops that payment without sending a RECHARGE
 * request.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.View;

/**
 * Only closes the dialog. The listener passed in is not kept.
 */
public class BillDialogCloseListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public BillDialogCloseListener(BillSuccessListener listener, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
