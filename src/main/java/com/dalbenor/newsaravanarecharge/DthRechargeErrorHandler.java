package com.dalbenor.newsaravanarecharge;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class DthRechargeErrorHandler implements Response.ErrorListener {

    public final DTHRechargeActivity activity;
    public DthRechargeErrorHandler(DTHRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // Shows the error message as a long toast, then clears loading.
        Toast.makeText(activity.appContext, error.getMessage().toString(), 1).show();
        activity.setLoading(false);
    }
}
