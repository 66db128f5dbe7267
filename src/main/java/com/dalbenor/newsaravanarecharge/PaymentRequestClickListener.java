/*
 * Click handler for a payment request row that records the row's position as the adapter's
 * selection and redraws the list.
 */
package com.dalbenor.newsaravanarecharge;

import android.view.View;

public class PaymentRequestClickListener implements View.OnClickListener {
    public final PaymentRequestActivity.PaymentRequestAdapter adapter;
    public final Integer position;

    public PaymentRequestClickListener(PaymentRequestActivity.PaymentRequestAdapter paymentRequestAdapter, Integer position) {
        this.adapter = paymentRequestAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // This always selects: tapping the row that is already selected keeps it selected rather
        // than clearing it.
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
    }
}
