package com.dalbenor.newsaravanarecharge;

import android.widget.Toast;

public class BroadbandRechargeErrorListener implements k1.o_2.a_2 {

    public final BroadbandRechargeActivity activity;
    public BroadbandRechargeErrorListener(BroadbandRechargeActivity activity)
    {
        this.activity = activity;
    }
    /**
     * Shows the error text as a long toast, then clears the loading state.
     */
    @Override
    public void a(k1.r_2 error) {
        Toast.makeText(activity.context, error.getMessage().toString(), Toast.LENGTH_LONG).show();
        activity.setLoading(false);
    }
}
