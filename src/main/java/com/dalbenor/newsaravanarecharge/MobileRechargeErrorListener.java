/*
 * Volley error callback for mobile recharge. It toasts the error's message, or "null" when it has
 * none, and takes the activity out of its loading state.
 */
package com.dalbenor.newsaravanarecharge;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class MobileRechargeErrorListener implements Response.ErrorListener {
    public final MobileRechargeActivity activity;

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity.context, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
        activity.setLoading(false);
    }

    public MobileRechargeErrorListener(MobileRechargeActivity activity) {
        this.activity = activity;
    }
}
