/*
 * Sends the same login again, with request type "LOGIN" and an empty OTP value, using the
 * credentials kept by the response listener, then closes the OTP dialog.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.View;

public class LoginOtpResendListener implements View.OnClickListener {
    public final LoginResponseListener loginListener;
    public final AlertDialog dialog;

    public LoginOtpResendListener(LoginResponseListener loginListener, AlertDialog dialog) {
        this.loginListener = loginListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        LoginActivity loginActivity = loginListener.loginActivity;
        LoginActivity.submitLogin(loginActivity, loginListener.mobileNumber, loginListener.password, loginListener.androidId, "LOGIN", "", loginActivity.apiUrl);
        // The dialog is dismissed only after submitLogin returns.
        dialog.dismiss();
    }
}
