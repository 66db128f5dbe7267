/*
 * Volley failure callback for the add-user request: it reports the failure through
 * AddUserActivity's shared dialog and ends the loading state.
 */
package com.dalbenor.newsaravanarecharge;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class UserErrorListener implements Response.ErrorListener {
    public final AddUserActivity activity;

    public UserErrorListener(AddUserActivity activity) { this.activity = activity; }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Shows the fixed code EX004 rather than the error text, then gives the buttons back.
        AddUserActivity.showResponseDialog(activity, "ERROR", "Error Occured EX004", true);
        activity.setLoading(false);
    }
}
