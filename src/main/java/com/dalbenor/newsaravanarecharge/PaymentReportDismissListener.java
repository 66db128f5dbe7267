/*
 * Click listener that only dismisses the payment report details dialog. The activity argument is
 * accepted but not stored.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.View;

public class PaymentReportDismissListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public PaymentReportDismissListener(PaymentReportActivity paymentReportActivity, AlertDialog paymentReportDetailsDialog) {
        this.dialog = paymentReportDetailsDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
