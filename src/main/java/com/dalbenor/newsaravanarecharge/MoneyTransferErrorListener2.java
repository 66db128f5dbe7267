package com.dalbenor.newsaravanarecharge;

import android.widget.Toast;

import k1.o_2;
import k1.r_2;

/**
 * Shows the error text, then ends the loading state.
 */
public class MoneyTransferErrorListener2 implements o_2.a_2 {
    public final MoneyTransferActivity activity;

    public MoneyTransferErrorListener2(MoneyTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(r_2 error) {
        // String.valueOf shows the text "null" when the error has no message.
        Toast.makeText(activity.context, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
        activity.setLoading(false);
    }
}
