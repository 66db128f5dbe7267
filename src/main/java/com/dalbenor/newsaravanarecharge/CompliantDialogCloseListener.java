/*
 * Click handler that closes one complaint-report dialog, captured at construction, each time the
 * view it is attached to is tapped.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.View;

public class CompliantDialogCloseListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public CompliantDialogCloseListener(final CompliantReportActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
