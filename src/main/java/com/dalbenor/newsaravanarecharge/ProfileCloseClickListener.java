/*
 * Closes the given dialog and then finishes the profile activity, so tapping the button leaves the
 * screen entirely.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.View;

public class ProfileCloseClickListener implements View.OnClickListener {
    public final ProfileActivity activity;
    public final AlertDialog dialog;
    public ProfileCloseClickListener(ProfileActivity activity, boolean isError, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.finish();
    }
}
