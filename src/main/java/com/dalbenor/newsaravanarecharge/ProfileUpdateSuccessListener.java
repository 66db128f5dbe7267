/*
 * Reads only Status and StatusDescription from the update reply; StatusType is never checked.
 */
package com.dalbenor.newsaravanarecharge;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Shows the result of a profile update in the response dialog: the primary colour on success, red
 * otherwise. The buttons come back on every path.
 */
public class ProfileUpdateSuccessListener implements Response.Listener<String> {
    public final ProfileActivity activity;

    public ProfileUpdateSuccessListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("Status");
            String statusDescription = jsonObject.getString("StatusDescription");
            // The last argument is true for any status other than exactly "SUCCESS", so a status
            // of "FAILED" still shows the server's text, in red.
            ProfileActivity.showResponseDialog(activity, status, statusDescription, !status.equals("SUCCESS"));
        } catch (Exception ex) {
            // A reply that is not JSON or lacks either key ends here.
            ProfileActivity.showResponseDialog(activity, "ERROR", "Error Occured EX003", true);
        }
        activity.setLoading(false);
    }
}
