/*
 * Reports any failed add-balance request by opening the activity's response dialog with a fixed
 * error text, flagged as an error, and nothing else.
 */
package com.dalbenor.newsaravanarecharge;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class AddBalanceErrorHandler implements Response.ErrorListener {

    public final AddBalanceRequestActivity activity;

    public AddBalanceErrorHandler(AddBalanceRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        activity.showResponseDialog("ERROR", "Error Occured EX005",true);
    }
}
