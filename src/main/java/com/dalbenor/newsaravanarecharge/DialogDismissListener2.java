package com.dalbenor.newsaravanarecharge;

import android.app.Dialog;
import android.view.View;

public class DialogDismissListener2 implements View.OnClickListener {

    public final Dialog dialog;

    public DialogDismissListener2(RemitterDetailsSuccessListener listener, Dialog dialog)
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
