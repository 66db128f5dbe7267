/*
 * Button handler for the add-user response dialog. At click time it writes straight into
 * AddUserActivity's input views, so those views must already exist.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the add-user response dialog. After a success the form is emptied, as Cancel does, for
 * the next user; after an error it keeps what was typed.
 */
public class ResponseOkClickListener implements View.OnClickListener {

    public final AddUserActivity activity;
    public final boolean isError;
    public final AlertDialog dialog;

    public ResponseOkClickListener(AddUserActivity activity, boolean isError, AlertDialog dialog) {
        this.activity = activity;
        this.isError = isError;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (!isError) {
            activity.userNameInput.setText("");
            activity.nameInput.setText("");
            activity.emailInput.setText("");
            // Position 0 puts the type drop-down back on its first entry.
            activity.userTypeSpinner.setSelection(0, true);

            // Clears leftover validation marks, so the emptied form shows no errors.
            activity.userNameInput.setError(null);
            activity.nameInput.setError(null);
            activity.emailInput.setError(null);
        }
        dialog.dismiss();
    }
}
