/*
 * Volley error callback for the DTH refresh screen. It toasts the error's message, printing "null"
 * when there is none, and turns the activity's progress display off.
 */
package com.dalbenor.newsaravanarecharge;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class DthRefreshErrorListener implements Response.ErrorListener {
    public final DTHRefreshActivity activity;

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity.context, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
        activity.showProgress(false);
    }

    public DthRefreshErrorListener(DTHRefreshActivity activity) {
        this.activity = activity;
    }
}
