/*
 * Shows a failed money transfer request's error message in a long toast, then clears the
 * activity's loading state.
 */
package com.dalbenor.newsaravanarecharge;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class MoneyTransferErrorListener2 implements Response.ErrorListener {
    public final MoneyTransferActivity activity;

    public MoneyTransferErrorListener2(MoneyTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // String.valueOf turns a null error message into the text "null".
        Toast.makeText(activity.context, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
        activity.setLoading(false);
    }
}
