package com.dalbenor.newsaravanarecharge;

import android.widget.Toast;

public class DthRechargeErrorHandler implements k1.o_2.a_2 {

    public final DTHRechargeActivity activity;
    public DthRechargeErrorHandler(DTHRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(k1.r_2 error) {

        // Shows the error message as a long toast, then clears loading.
        Toast.makeText(activity.appContext, error.getMessage().toString(), 1).show();
        activity.setLoading(false);
    }
}
