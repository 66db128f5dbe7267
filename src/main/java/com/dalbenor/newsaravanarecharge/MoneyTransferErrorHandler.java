/*
 * On a failed money-transfer request, clears the loading state and dismisses the dialog the
 * request came from, when there is one. No message is shown to the user.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class MoneyTransferErrorHandler implements Response.ErrorListener {

    public final MoneyTransferActivity activity;
    public final AlertDialog dialog;
    public MoneyTransferErrorHandler(MoneyTransferActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        activity.setLoading(false);
        // Any exception from dismiss is swallowed, so this handler never throws.
        try{
            if (dialog != null) {
                dialog.dismiss();
            }
        }catch (Exception ex)
        {

        }
    }
}
