/*
 * On any Volley failure of a user-settings call, shows a fixed error-code toast and hides the
 * screen's progress bar. The error itself is not read.
 */
package com.dalbenor.newsaravanarecharge;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class UserSettingsErrorListener implements Response.ErrorListener {
    public final UserSettingsActivity activity;

    public UserSettingsErrorListener(UserSettingsActivity activity) { this.activity = activity; }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity.context, "Error Occured EX002", Toast.LENGTH_LONG).show();
        activity.progressBar.setVisibility(View.GONE);
    }
}
