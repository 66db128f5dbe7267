/*
 * Volley calls onErrorResponse instead of the success listener when a request fails, so this
 * undoes the same screen state that the success path would.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed recharge, list or complaint request: shows the error, clears loading and dismisses the
 * optional dialog, as ConfirmResponseListener does after a reply.
 */
public class ConfirmErrorListener implements Response.ErrorListener {
    public final MobileRechargeActivity activity;
    public final AlertDialog dialog;

    public ConfirmErrorListener(MobileRechargeActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // String.valueOf turns a null message into the text "null", so the toast still shows when
        // the error carries no message.
        Toast.makeText(activity.context, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
        activity.setLoading(false);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
