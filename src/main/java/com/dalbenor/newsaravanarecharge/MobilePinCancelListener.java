/*
 * Click handler that only dismisses the dialog it was given; the ConfirmResponseListener passed to
 * the constructor is not kept.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.View;

public class MobilePinCancelListener implements View.OnClickListener {


    public final AlertDialog dialog;

    public MobilePinCancelListener (ConfirmResponseListener parent, AlertDialog dialog)
    {

        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
      dialog.dismiss();
    }
}
