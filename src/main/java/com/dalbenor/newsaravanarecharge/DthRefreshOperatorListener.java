/*
 * Applies the operator the server finds for a DTH number on the refresh screen. A SUCCESS reply
 * stores OperatorName in selectedOperator and moves operatorSpinner to that name's position in
 * operatorNames. The listener changes the activity's views directly, so it relies on Volley
 * delivering responses on the main thread.
 */
package com.dalbenor.newsaravanarecharge;

import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * The reply of Android/GetOperatorName on the DTH refresh screen: selects the number's operator.
 */
public class DthRefreshOperatorListener implements Response.Listener<String> {
    public final DTHRefreshActivity activity;

    public DthRefreshOperatorListener(DTHRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // A missing Status, StatusDescription or StatusType makes getString throw, so the error
        // toast shows and no operator is selected.
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("Status");
            String statusDescription = jsonObject.getString("StatusDescription");
            String statusType = jsonObject.getString("StatusType");
            // Only "SUCCESS" changes the selected operator. Any other status leaves the spinner as
            // it was.
            if (status.equals("SUCCESS")) {
                activity.selectedOperator = jsonObject.getString("OperatorName");
                // The second argument asks the spinner to animate the change. The position is
                // found by an exact, case-sensitive equals match in operatorNames, so "Tata Sky"
                // and "TATA SKY" count as different entries.
                activity.operatorSpinner.setSelection(activity.operatorNames.indexOf(jsonObject.getString("OperatorName")), true);
            }
        } catch (Exception e) {
            Toast.makeText(activity.context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // This runs after both the success and the error paths, so the progress indicator is
        // always hidden.
        activity.showProgress(false);
    }
}
