/*
 * Holds the login listener rather than the activity, and reaches LoginActivity through it only
 * when OK is pressed.
 */
package com.dalbenor.newsaravanarecharge;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * OK of the "New Update" dialog that a login answered with VERSIONERROR shows: opens the app's
 * link from the stored theme.
 */
public class VersionErrorDialogListener implements DialogInterface.OnClickListener {
    public final LoginResponseListener listener;

    public VersionErrorDialogListener(LoginResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoginActivity activity = listener.loginActivity;
        // Uri.parse does no checking, so whatever getHeaderText returns is handed to the system as
        // the link to view.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getHeaderText())));
    }
}
