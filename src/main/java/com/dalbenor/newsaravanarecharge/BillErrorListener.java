/*
 * Volley calls this for any failure of the request, such as a timeout, a network error or an error
 * status. The VolleyError is not read, so every failure shows the same fixed message.
 */
package com.dalbenor.newsaravanarecharge;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed electricity bill, payment, list or complaint request: shows the error dialog and clears
 * the progress, as BillSuccessListener does after a reply.
 */
public class BillErrorListener implements Response.ErrorListener {

    public final ElectricityRechargeActivity activity;

    public BillErrorListener(ElectricityRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ElectricityRechargeActivity.showResponseDialog(activity, "ERROR", "Error Occured EX004", true);
        activity.showProgress(false);
    }
}
