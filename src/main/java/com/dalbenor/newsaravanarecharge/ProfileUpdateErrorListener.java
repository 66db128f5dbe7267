/*
 * Handles a failed profile update by showing the fixed code EX004 in the red response dialog and
 * clearing loading so the form can be sent again.
 */
package com.dalbenor.newsaravanarecharge;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ProfileUpdateErrorListener implements Response.ErrorListener {
    public final ProfileActivity activity;

    public ProfileUpdateErrorListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ProfileActivity.showResponseDialog(activity, "ERROR", "Error Occured EX004", true);
        activity.setLoading(false);
    }
}
