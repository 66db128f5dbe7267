/*
 * Handles a failed profile fetch on ProfileActivity with a long Toast instead of a dialog, unlike
 * the profile update error path, so the screen is left as it was.
 */
package com.dalbenor.newsaravanarecharge;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ProfileFetchErrorListener implements Response.ErrorListener {
    public final ProfileActivity activity;

    public ProfileFetchErrorListener(ProfileActivity activity) { this.activity = activity; }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Shows the fixed code EX002 instead of the error text, and brings the buttons back.
        Toast.makeText(activity.context, "Error Occured EX002", Toast.LENGTH_LONG).show();
        activity.setLoading(false);
    }
}
