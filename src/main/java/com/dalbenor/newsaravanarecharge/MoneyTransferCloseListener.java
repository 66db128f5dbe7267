/*
 * Click handler that closes the activity's beneficiaryDialog, which is read from the activity at
 * click time rather than captured beforehand.
 */
package com.dalbenor.newsaravanarecharge;

import android.view.View;

public class MoneyTransferCloseListener implements View.OnClickListener {
    public final MoneyTransferActivity activity;

    public MoneyTransferCloseListener(MoneyTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.beneficiaryDialog.dismiss();
    }
}
