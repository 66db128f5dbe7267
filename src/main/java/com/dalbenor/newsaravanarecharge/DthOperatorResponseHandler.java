/*
 * Applies the DTH operator lookup reply to the recharge screen. On SUCCESS it stores and selects
 * the named operator in the spinner and keeps the BestOffer text. When that text is not empty, it
 * opens DTHPlanActivity with it, asking for a result under request code 1. Errors show as a toast
 * with the exception message. Loading is cleared on every path.
 */
package com.dalbenor.newsaravanarecharge;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

public class DthOperatorResponseHandler implements Response.Listener<String> {
    public final DTHRechargeActivity activity;
    public DthOperatorResponseHandler(DTHRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("Status");
            // The values are discarded, but a reply missing either key still throws into the
            // catch.
            jsonObject.getString("StatusDescription");
            jsonObject.getString("StatusType");
            if (status.equals("SUCCESS")) {
                activity.selectedOperator = jsonObject.getString("OperatorName");
                // indexOf gives -1 when the returned name is not among operatorNames.
                activity.operatorSpinner.setSelection(activity.operatorNames.indexOf(jsonObject.getString("OperatorName")), true);
                activity.planResponse = jsonObject.getString("BestOffer");
                // An empty BestOffer keeps the stored text but opens no plan screen.
                if (!activity.planResponse.equals("")) {
                    Intent intent = new Intent(activity.appContext, DTHPlanActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("response", activity.planResponse);
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, 1);
                }
            }
        } catch (Exception ex) {
            Toast.makeText(activity.appContext, "Error: " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
        activity.setLoading(false);
    }
}
