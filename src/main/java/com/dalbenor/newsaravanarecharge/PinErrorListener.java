/*
 * Handles a failed change-PIN request: it shows the fixed code EX006 in the alternate dialog and
 * hides the PIN progress so the form can be used again.
 */
package com.dalbenor.newsaravanarecharge;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class PinErrorListener implements Response.ErrorListener {

    public final ChangePasswordActivity activity;

    public PinErrorListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ChangePasswordActivity.showAlternateResponseDialog(activity, "ERROR", "Error Occured EX006", true);
        activity.showPinProgress(false);
    }
}
