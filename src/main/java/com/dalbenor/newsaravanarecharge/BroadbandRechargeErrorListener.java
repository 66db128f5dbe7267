/*
 * Volley error callback for the broadband recharge screen: it shows the error message in a long
 * toast, then switches the screen's loading state off.
 */
package com.dalbenor.newsaravanarecharge;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class BroadbandRechargeErrorListener implements Response.ErrorListener {

    public final BroadbandRechargeActivity activity;
    public BroadbandRechargeErrorListener(BroadbandRechargeActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        // A null message shows as the literal text null, because String.valueOf turns a null
        // reference into that string.
        Toast.makeText(activity.context, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
        activity.setLoading(false);
    }
}
