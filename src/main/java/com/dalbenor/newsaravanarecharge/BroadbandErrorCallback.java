/*
 * Volley error listener for broadband recharge requests: any network or server failure shows the
 * activity's error dialog with code EX004 and then clears the loading state.
 */
package com.dalbenor.newsaravanarecharge;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class BroadbandErrorCallback implements Response.ErrorListener {

    public final BroadbandRechargeActivity owner;

    public BroadbandErrorCallback(BroadbandRechargeActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        BroadbandRechargeActivity.showResponseDialog(owner, "ERROR", "Error Occured EX004", true);
        owner.setLoading(false);
    }
}
