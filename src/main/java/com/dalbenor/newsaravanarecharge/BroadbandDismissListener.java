package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the dialog without submitting. The responseListener argument is not kept.
 */
public class BroadbandDismissListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public BroadbandDismissListener(BroadbandResponseListener responseListener, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
