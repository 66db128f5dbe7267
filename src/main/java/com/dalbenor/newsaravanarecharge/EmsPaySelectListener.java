package com.dalbenor.newsaravanarecharge;

import android.view.View;

public class EmsPaySelectListener implements View.OnClickListener {
    public final Integer position;
    public final EMSPayActivity.PaymentReportAdapter adapter;


    public EmsPaySelectListener(EMSPayActivity.PaymentReportAdapter adapter, Integer position)
    {
        this.position=position;
        this.adapter =adapter;
    }
    /**
     * Selection is set before notifyDataSetChanged() runs, and repeat taps keep the row selected rather than
     * clearing it.
     */
    @Override
    public void onClick(View v) {
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();

    }
}
