package com.dalbenor.newsaravanarecharge;

import android.widget.Toast;

import com.android.volley.Response;

public class MobileRechargeResponseHandler implements Response.Listener<String> {

    public final MobileRechargeActivity activity;
    public final String mobileNumber;
    public MobileRechargeResponseHandler(MobileRechargeActivity activity, String mobileNumber) {
        this.activity = activity;
        this.mobileNumber = mobileNumber;
    }

    @Override
    public void onResponse(String response) {
        try {
            // The raw reply is stored unparsed before the plan screen opens. Any failure shows an
            // error toast.
            activity.offerResponse = response;

            MobileRechargeActivity.openMobilePlanScreen(activity, mobileNumber);
        } catch (Exception ex) {
            Toast.makeText(activity.context, "Error: " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }

        // The loading state clears on both paths.
        activity.setLoading(false);
    }
}
