package com.dalbenor.newsaravanarecharge;

import android.widget.Toast;

public class BroadbandErrorListener implements k1.o_2.a_2 {
    public final BroadbandRechargeActivity activity;

    public BroadbandErrorListener(BroadbandRechargeActivity activity) { this.activity = activity; }

    @Override
    public void a(k1.r_2 error) {
        // Shows the error's message, then clears loading so the form can be retried.
        Toast.makeText(activity.context, error.getMessage().toString(), Toast.LENGTH_LONG).show();
        activity.setLoading(false);
    }
}
