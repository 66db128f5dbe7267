/*
 * A click handler for a dialog's button on the user list screen. Each click dismisses the dialog
 * handed in; it holds no other state and has no other effect.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.View;

public class DialogOkListener implements View.OnClickListener {
    public final AlertDialog dialog;

    /**
     * The activity argument is not kept. This listener only dismisses the dialog it was given.
     */
    public DialogOkListener(final UserListActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
