/*
 * Handles the reply of a number's operator lookup for the mobile recharge screen. On SUCCESS it
 * copies the operator and circle into the activity, moves both spinners and the recharge-type
 * radios to match, stores BestOffer as planResponse and opens the plan screen. On any other status
 * only the loading state changes. A missing key or bad JSON shows the exception's message in a
 * toast.
 */
package com.dalbenor.newsaravanarecharge;

import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

import com.android.volley.Response;

public class MobileOperatorResponseListener implements Response.Listener<String> {
    public final MobileRechargeActivity activity;

    public MobileOperatorResponseListener(MobileRechargeActivity rechargeActivity) {
        this.activity = rechargeActivity;
    }

    @Override
    public void onResponse(String response) {
        try {

            JSONObject jsonObject = new JSONObject(response);

            // These three keys are required: getString throws when one is missing, and control
            // goes to the catch.
            String status = jsonObject.getString("Status");
            String description = jsonObject.getString("StatusDescription");
            String statusType = jsonObject.getString("StatusType");

            // The match is exact and case-sensitive, and no message is shown for any other status.
            if (status.equals("SUCCESS")) {
                // The activity changes as each key is read. So if a later key such as BestOffer is
                // missing, the operator, circle, spinners and radios are already updated when the
                // toast appears.
                activity.selectedOperator = jsonObject.getString("OperatorName");
                activity.selectedCircle = jsonObject.getString("CircleName");
                // Spinner positions come from indexOf on the name lists, so the server's names
                // must match those list entries exactly.
                activity.operatorSpinner.setSelection(activity.operatorNames.indexOf(jsonObject.getString("OperatorName")), true);
                activity.circleSpinner.setSelection(activity.circleNames.indexOf(jsonObject.getString("CircleName")), true);

                // The radio group shows only when RCType is exactly "True". Any other text hides
                // it.
                if (jsonObject.getString("RCType").equals("True")) {
                    activity.typeRadioGroup.setVisibility(View.VISIBLE);
                } else {
                    activity.typeRadioGroup.setVisibility(View.GONE);
                }

                // Any value other than exactly RECHARGE, for example TOPUP or an empty string,
                // checks the top-up radio instead.
                if (jsonObject.getString("RechargeType").equals("RECHARGE")) {
                    activity.rechargeRadio.setChecked(true);
                } else {
                    activity.topupRadio.setChecked(true);
                }

                activity.planResponse = jsonObject.getString("BestOffer");

                MobileRechargeActivity.openMobilePlanScreen(activity, activity.selectedCircle);
            }

        } catch (Exception exception) {
            Toast.makeText(activity.context, "Error: " + exception.getMessage(), Toast.LENGTH_LONG).show();
        }
        // This also runs after the catch, so loading ends whether or not parsing succeeded.
        activity.setLoading(false);
    }
}
