/*
 * Volley error callback for an EMSPayActivity request: any failure ends in one fixed error dialog
 * and takes the screen out of its loading state.
 */
package com.dalbenor.newsaravanarecharge;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class PaymentErrorListener implements Response.ErrorListener {
    public final EMSPayActivity activity;

    public PaymentErrorListener(EMSPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Shows the fixed code EX004 rather than the error text, then clears loading.
        EMSPayActivity.showResponseDialog(activity, "ERROR", "Error Occured EX004", true);
        activity.setLoading(false);
    }
}
