/*
 * Click handler that only dismisses the dialog it was given; the LoginResponseListener passed to
 * the constructor is not kept.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.View;

public class LoginCancelListener implements View.OnClickListener {


    public final AlertDialog dialog;

    public LoginCancelListener(LoginResponseListener parent, AlertDialog dialog)
    {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
