/*
 * Serves as the error listener of the password login request. Volley calls it on the main thread
 * once the request fails, and it leaves whatever was typed in the form unchanged.
 */
package com.dalbenor.newsaravanarecharge;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Shows a failed login's error as a long toast and gives the controls back.
 */
public class LoginErrorListener implements Response.ErrorListener {
    public final LoginActivity activity;

    public LoginErrorListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity.context, error.getMessage(), Toast.LENGTH_LONG).show();
        activity.setLoadingState(false);
    }
}
