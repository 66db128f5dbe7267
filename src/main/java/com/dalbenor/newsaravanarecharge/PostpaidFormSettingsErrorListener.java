/*
 * Ends a failed banner request by toasting Volley's error message and clearing the activity's
 * loading state.
 */
package com.dalbenor.newsaravanarecharge;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed postpaid banner request: shows the error and hides progress, as
 * PostpaidNotificationListener does after a reply.
 */
public class PostpaidFormSettingsErrorListener implements Response.ErrorListener {
    public final PostpaidRechargeActivity activity;

    public PostpaidFormSettingsErrorListener(PostpaidRechargeActivity activity) { this.activity = activity; }

    @Override
    public void onErrorResponse(VolleyError error) {
        // String.valueOf turns a null message into the text "null" instead of throwing.
        Toast.makeText(activity.context, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
        activity.setLoading(false);
    }
}
