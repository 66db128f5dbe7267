/*
 * Keeps only the dialog passed to its constructor and dismisses it on click; it sends no request
 * and changes no screen state.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.View;

/**
 * The OK button of the notification report's response dialog: it only dismisses the dialog.
 */
public class SubmitClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public SubmitClickListener(final NotificationReportActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
