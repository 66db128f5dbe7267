/*
 * Handles the reply to a broadband customer lookup. It parses the JSON and, when "success" is
 * true, copies the customer's name, mobile and price from "results" into the activity's fields and
 * inputs. A parse error or a missing key ends in a toast with the exception message.
 */
package com.dalbenor.newsaravanarecharge;

import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

public class BroadbandDetailsListener implements Response.Listener<String> {
    public final BroadbandRechargeActivity activity;

    public BroadbandDetailsListener(BroadbandRechargeActivity activity) { this.activity = activity; }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonResponse = new JSONObject(response);
            Boolean Success = jsonResponse.getBoolean("success");
            String Message = jsonResponse.getString("message");
            // A false "success" leaves every input as it was and shows no toast.
            if (Success) {
                JSONObject Results = jsonResponse.getJSONObject("results");
                // The name is "f_name", one space, then "l_name", e.g. "Ravi" and "Kumar" give
                // "Ravi Kumar". The same text goes into the name input below.
                activity.customerName = Results.getString("f_name") + " " + Results.getString("l_name");
                activity.customerNameInput.setText(Results.getString("f_name") + " " + Results.getString("l_name"));
                activity.customerMobileInput.setText(Results.getString("mobile"));
                activity.amountInput.setText(Results.getString("total_price"));
                activity.billAmount = Results.getString("post_code");
            }
        } catch (Exception e) {
            Toast.makeText(activity.context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // This runs after both the success path and the catch, so the loading state is cleared
        // whatever the reply held.
        activity.setLoading(false);
    }
}
