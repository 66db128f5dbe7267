/*
 * Reports a failed money-transfer request by toasting Volley's error message, then clears the
 * activity's loading state. A null message is shown as the text "null".
 */
package com.dalbenor.newsaravanarecharge;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class MoneyTransferErrorListener implements Response.ErrorListener {
    public final MoneyTransferActivity activity;

    public MoneyTransferErrorListener(MoneyTransferActivity activity) { this.activity = activity; }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity.context, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
        activity.setLoading(false);
    }
}
