/*
 * Reports a failed DTH request as a long toast of the error message. It also clears the activity's
 * loading state and closes the dialog the request came from, when one was given.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class DthRechargeErrorHandler implements Response.ErrorListener {

    public final DTHRechargeActivity activity;
    /** The dialog the failed request was sent from, dismissed with the error; null for none. */
    public final AlertDialog dialog;
    public DthRechargeErrorHandler(DTHRechargeActivity activity) {
        this(activity, null);
    }

    public DthRechargeErrorHandler(DTHRechargeActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // String.valueOf turns a null message into the text "null" instead of throwing, so loading
        // is still cleared.
        Toast.makeText(activity.appContext, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
        activity.setLoading(false);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
