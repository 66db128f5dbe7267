/*
 * Reads Status, StatusDescription and StatusType with getString, so a reply missing any of them
 * falls to the catch and shows EX005. A SUCCESS reply of any StatusType other than CHANGEPIN shows
 * nothing.
 */
package com.dalbenor.newsaravanarecharge;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Handles a change-PIN reply, as ChangePasswordResponseHandler does for the password: the stored
 * session holds the old PIN, so a change clears it and the next start asks for the login. The PIN
 * progress is hidden on every path.
 */
public class PinSuccessListener implements Response.Listener<String> {
    public final ChangePasswordActivity activity;

    public PinSuccessListener(ChangePasswordActivity activity) {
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
                if (statusType.equals("CHANGEPIN")) {
                    try {
                        // A failure here is swallowed so that the success dialog still shows even
                        // when the stored session could not be cleared.
                        activity.viewModel.deleteAll();
                    } catch (Exception ex) {}
                    ChangePasswordActivity.showAlternateResponseDialog(activity, status, statusDescription, false);
                }
            } else {
                // Failure statuses show the server's own text, with the last argument true.
                ChangePasswordActivity.showAlternateResponseDialog(activity, status, statusDescription, true);
            }
        } catch (Exception ex) {
            ChangePasswordActivity.showAlternateResponseDialog(activity, "ERROR", "Error Occured EX005", true);
        }
        activity.showPinProgress(false);
    }
}
