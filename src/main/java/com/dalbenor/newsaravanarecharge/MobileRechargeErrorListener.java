package com.dalbenor.newsaravanarecharge;

import android.widget.Toast;

public class MobileRechargeErrorListener implements k1.o_2.a_2 {
    public final MobileRechargeActivity activity;

    @Override
    public void a(k1.r_2 error) {
        Toast.makeText(activity.context, error.getMessage().toString(), Toast.LENGTH_LONG).show();
        activity.setLoading(false);
    }

    public MobileRechargeErrorListener(MobileRechargeActivity activity) {
        this.activity = activity;
    }
}
