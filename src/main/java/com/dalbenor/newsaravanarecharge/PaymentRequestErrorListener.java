/*
 * Volley error callback for payment requests. It ignores the error's detail, shows a fixed ERROR
 * dialog through the activity's showResponseDialog, and then clears the loading state.
 */
package com.dalbenor.newsaravanarecharge;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class PaymentRequestErrorListener implements Response.ErrorListener {
    public final PaymentRequestActivity activity;

    @Override
    public void onErrorResponse(VolleyError error) {
        PaymentRequestActivity.showResponseDialog(activity, "ERROR", "Error Occured EX004", true);
        activity.setLoading(false);
    }

    public PaymentRequestErrorListener(PaymentRequestActivity activity) {
        this.activity = activity;
    }
}
