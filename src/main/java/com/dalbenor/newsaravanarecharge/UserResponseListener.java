/*
 * Turns the JSON reply to an add-user request into the activity's response dialog, then ends the
 * loading state whether or not the reply could be read.
 */
package com.dalbenor.newsaravanarecharge;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Shows the server's answer to an added user in the response dialog, red when it is refused, and
 * gives the buttons back.
 */
public class UserResponseListener implements Response.Listener<String> {
    public final AddUserActivity activity;

    public UserResponseListener(AddUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("Status");
            String statusDescription = jsonObject.getString("StatusDescription");
            // Any status other than SUCCESS is shown as refused; a reply that is not JSON, or
            // lacks either key, falls to the catch instead.
            AddUserActivity.showResponseDialog(activity, status, statusDescription, !status.equals("SUCCESS"));
        } catch (Exception ex) {
            AddUserActivity.showResponseDialog(activity, "ERROR", "Error Occured EX003", true);
        }
        activity.setLoading(false);
    }
}
