/*
 * Acts as the button handler of one EMS pay result dialog. The caller sets isError when it builds
 * the handler, and that flag decides whether the inputs are cleared before the dialog closes.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the EMS pay response dialog. After a success the bill number and amount are emptied for
 * the next bill; after an error they keep what was typed.
 */
public class EmsPayDismissListener implements View.OnClickListener {
    public final EMSPayActivity activity;
    public final boolean isError;
    public final AlertDialog dialog;

    public EmsPayDismissListener(EMSPayActivity activity, boolean isError, AlertDialog dialog) {
        this.activity = activity;
        this.isError = isError;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (!isError) {
            activity.billNumberInput.setText("");
            activity.amountInput.setText("");
        }
        // Dismiss runs on both paths, so the dialog always closes after the inputs are handled.
        dialog.dismiss();
    }
}
