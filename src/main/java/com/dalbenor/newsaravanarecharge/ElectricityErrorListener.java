package com.dalbenor.newsaravanarecharge;

import android.widget.Toast;

public class ElectricityErrorListener implements k1.o_2.a_2 {
    public final ElectricityRechargeActivity activity;

    public ElectricityErrorListener(ElectricityRechargeActivity activity) { this.activity = activity; }

    @Override
    public void a(k1.r_2 error) {
        // Shows the error's message and hides progress, matching the success listener's final
        // step.
        Toast.makeText(activity.context, error.getMessage().toString(), Toast.LENGTH_LONG).show();
        activity.showProgress(false);
    }
}
