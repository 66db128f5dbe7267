/*
 * Handles a failed forgot-password request by showing the error message in a long toast and hiding
 * the activity's progress indicator.
 */
package com.dalbenor.newsaravanarecharge;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ForgotPasswordErrorListener implements Response.ErrorListener {

    public final ForgotPasswordActivity activity;

    public ForgotPasswordErrorListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // String.valueOf turns a null message into the text "null" instead of throwing.
        Toast.makeText(activity.context, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
        activity.setProgressVisible(false);
    }
}
