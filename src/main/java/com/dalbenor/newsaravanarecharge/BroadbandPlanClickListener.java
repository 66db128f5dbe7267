/*
 * One listener per plan row of the broadband plan dialog. It holds the adapter to reach the
 * activity and the row's holder to read the price that row shows.
 */
package com.dalbenor.newsaravanarecharge;

import android.view.View;

/**
 * Puts the tapped plan's text into the activity's amount field, makes that field editable and
 * focused, then closes the plan dialog.
 */
public class BroadbandPlanClickListener implements View.OnClickListener {
    public final BroadbandRechargeActivity.MyPlanListAdapter listAdapter;
    public final BroadbandRechargeActivity.MyPlanListAdapter.MyPlanViewHolder holder;

    public BroadbandPlanClickListener(BroadbandRechargeActivity.MyPlanListAdapter listAdapter, BroadbandRechargeActivity.MyPlanListAdapter.MyPlanViewHolder holder) {
        this.listAdapter = listAdapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Copies the displayed price text, so the amount is exactly what the row shows, formatting
        // included.
        listAdapter.activity.amountInput.setText(holder.priceText.getText().toString());
        // Both focusable flags are set before requestFocus, because a view that cannot take focus
        // ignores the request.
        listAdapter.activity.amountInput.setFocusable(true);
        listAdapter.activity.amountInput.setFocusableInTouchMode(true);
        listAdapter.activity.amountInput.requestFocus();
        // This is the activity's dialog field, which BroadbandResponseListener.showPlans sets when
        // it opens the plan list.
        listAdapter.activity.dialog.dismiss();
    }
}
