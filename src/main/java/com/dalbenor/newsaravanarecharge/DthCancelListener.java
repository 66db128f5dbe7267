/*
 * Click handler that only dismisses the dialog it was given; the DthConfirmResponseListener passed
 * to the constructor is not kept.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.View;

public class DthCancelListener implements View.OnClickListener {



    public final AlertDialog dialog;

    public DthCancelListener(DthConfirmResponseListener parent, AlertDialog alertDialog)
    {

        this.dialog =alertDialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();

    }
}
