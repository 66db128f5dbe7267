package com.dalbenor.newsaravanarecharge;

import android.view.View;

public class LoginOtpListener implements View.OnClickListener {

    public final LoginResponseListener parent;

    public LoginOtpListener(LoginResponseListener parent)
    {
        this.parent = parent;
    }
    @Override
    public void onClick(View v) {
        boolean numError = false;
        // Only emptiness is checked; any non-empty OTP is submitted with the LOGIN action, and
        // nothing is dismissed here: a reply that logs in or asks again closes the dialog.
        if (parent.loginActivity.otpInput.getText().toString().length() == 0)
        {
            numError = true;
            parent.loginActivity.otpInput.setError("OTP Required");
        }
        if (!numError) {
            LoginActivity.submitLogin(parent.loginActivity, parent.mobileNumber, parent.password, parent.androidId, "LOGIN", parent.loginActivity.otpInput.getText().toString(), parent.loginActivity.apiUrl);
        }
    }
}
