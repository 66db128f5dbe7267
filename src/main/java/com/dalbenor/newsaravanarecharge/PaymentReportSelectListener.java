/*
 * On a row click, stores that row's position as the adapter's expandedPosition and calls
 * notifyDataSetChanged so every row is rebound against the new value.
 */
package com.dalbenor.newsaravanarecharge;

import android.view.View;

public class PaymentReportSelectListener implements View.OnClickListener {

    public final PaymentReportActivity.PaymentReportAdapter adapter;
    public final Integer position;

    public PaymentReportSelectListener(PaymentReportActivity.PaymentReportAdapter adapter, Integer position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.expandedPosition = position;
        adapter.notifyDataSetChanged();
    }
}
