package com.dalbenor.newsaravanarecharge;

import android.widget.Toast;

import k1.o_2;
import k1.r_2;

public class ForgotPasswordErrorListener implements o_2.a_2 {

    public final ForgotPasswordActivity activity;

    public ForgotPasswordErrorListener(ForgotPasswordActivity loginActivity) {
        this.activity = loginActivity;
    }

    /**
     * Shows the error text as a long toast, then turns the activity's progress display off.
     */
    @Override
    public void a(r_2 error) {
        Toast.makeText(activity.context, error.getMessage().toString(), Toast.LENGTH_LONG).show();
        activity.setProgressVisible(false);
    }
}
