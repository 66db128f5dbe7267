/*
 * Marks the tapped row as the adapter's selected position and rebinds the whole list, so both the
 * previously selected row and the new one are redrawn.
 */
package com.dalbenor.newsaravanarecharge;

import android.view.View;

public class PaymentRequestSelectListener implements View.OnClickListener {
    public final PaymentRequestReportActivity.PaymentRequestAdapter holder;
    public final Integer position;
    public PaymentRequestSelectListener(PaymentRequestReportActivity.PaymentRequestAdapter holder, Integer position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        holder.selectedPosition = position;
        holder.notifyDataSetChanged();
    }
}
