/*
 * Reports a failed broadband request by toasting Volley's error message, then clears the
 * activity's loading state. String.valueOf turns a null message into the text "null" instead of
 * throwing.
 */
package com.dalbenor.newsaravanarecharge;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class BroadbandErrorListener implements Response.ErrorListener {
    public final BroadbandRechargeActivity activity;

    public BroadbandErrorListener(BroadbandRechargeActivity activity) { this.activity = activity; }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity.context, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
        activity.setLoading(false);
    }
}
