/*
 * Cancel button for the add-balance flow. On click it stops the activity's countdown timer,
 * reached through the callback holder, and then dismisses the dialog it was built with.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.View;

public class AddBalanceCancelClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public final AddBalanceRequestCallback holder;


    @Override
    public void onClick(View view) {
        holder.activity.countDownTimer.cancel();
        dialog.dismiss();
    }

    public AddBalanceCancelClickListener(AddBalanceRequestCallback holder, AlertDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }
}
