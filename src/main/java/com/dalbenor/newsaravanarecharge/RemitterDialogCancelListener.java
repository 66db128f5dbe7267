/*
 * Click handler for a remitter dialog's cancel button; it keeps only the dialog passed to its
 * constructor and closes it.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.Dialog;
import android.view.View;

public class RemitterDialogCancelListener implements View.OnClickListener {

    public final Dialog dialog;

    public RemitterDialogCancelListener(RemitterDetailsSuccessListener listener, Dialog dialog)
    {

        this.dialog =dialog;
    }
    /**
     * Only closes the dialog it was built with; no request is sent.
     */
    @Override
    public void onClick(View v) {
        this.dialog.dismiss();

    }
}
