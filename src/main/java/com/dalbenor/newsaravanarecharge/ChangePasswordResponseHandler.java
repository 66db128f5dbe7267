/*
 * Handles the change-password reply. SUCCESS with type CHANGEPASSWORD clears the activity's
 * view-model data and confirms. Any non-SUCCESS status shows the server's description as an error.
 * The progress indicator is turned off after every outcome, parse failures included.
 */
package com.dalbenor.newsaravanarecharge;

import com.android.volley.Response;

import org.json.JSONObject;

public class ChangePasswordResponseHandler implements Response.Listener<String> {
    public final ChangePasswordActivity activity;
    public ChangePasswordResponseHandler(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("Status");
            String statusDescription = jsonObject.getString("StatusDescription");
            String statusType = jsonObject.getString("StatusType");

            if (status.equals("SUCCESS")) {
                // A SUCCESS reply of any other type shows no dialog and only stops the progress.
                if (statusType.equals("CHANGEPASSWORD")) {
                    try
                    {
                        // A failure while clearing is swallowed, so the success dialog is still
                        // shown.
                        activity.viewModel.deleteAll();
                    }catch (Exception ex){}
                    ChangePasswordActivity.showResponseDialog(activity,status,statusDescription,false);
                }
            } else {
                ChangePasswordActivity.showResponseDialog(activity,status,statusDescription,true);
            }
        } catch (Exception ex) {
            ChangePasswordActivity.showResponseDialog(activity,"ERROR","Error Occured EX003",true);
        }
        // Outside the try, so it runs after the success, failure and parse-error paths alike.
        activity.showPasswordProgress(false);
    }
}
