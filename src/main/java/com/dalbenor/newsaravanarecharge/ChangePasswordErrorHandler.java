/*
 * On any failure of the change-password request, shows a generic error dialog and then hides the
 * activity's progress indicator so the form can be used again.
 */
package com.dalbenor.newsaravanarecharge;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ChangePasswordErrorHandler implements Response.ErrorListener {

    public final ChangePasswordActivity activity;
    public ChangePasswordErrorHandler(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ChangePasswordActivity.showResponseDialog(activity,"ERROR","Error Occured EX004",true);
        activity.showPasswordProgress(false);
    }
}
