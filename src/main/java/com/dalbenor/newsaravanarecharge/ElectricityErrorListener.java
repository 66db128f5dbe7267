/*
 * Reports a failed electricity request by toasting Volley's error message, then hides the
 * activity's progress. A null message is shown as the text "null" rather than throwing.
 */
package com.dalbenor.newsaravanarecharge;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ElectricityErrorListener implements Response.ErrorListener {
    public final ElectricityRechargeActivity activity;

    public ElectricityErrorListener(ElectricityRechargeActivity activity) { this.activity = activity; }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity.context, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
        activity.showProgress(false);
    }
}
