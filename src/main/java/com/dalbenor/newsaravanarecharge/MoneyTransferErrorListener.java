package com.dalbenor.newsaravanarecharge;

import android.widget.Toast;

public class MoneyTransferErrorListener implements k1.o_2.a_2 {
    public final MoneyTransferActivity activity;

    public MoneyTransferErrorListener(MoneyTransferActivity activity) { this.activity = activity; }

    @Override
    public void a(k1.r_2 error) {
        // Shows the error's own message, then leaves the loading state so the screen accepts input
        // again.
        Toast.makeText(activity.context, error.getMessage().toString(), Toast.LENGTH_LONG).show();
        activity.setLoading(false);
    }
}
