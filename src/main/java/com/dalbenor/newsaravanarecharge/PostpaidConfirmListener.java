/*
 * Handles the confirm button of a postpaid bill dialog. When the remarks field is visible, it
 * requires a non-empty entry. It then passes the agent credentials, the texts currently shown in
 * the activity's views, and the due amount, reference ID and bill ID to
 * PostpaidRechargeActivity.submitRequest with the "RECHARGE" action and rechargeUrl, then
 * dismisses the dialog.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.View;

public class PostpaidConfirmListener implements View.OnClickListener {

    public final PostpaidResponseListener holder;
    public final String dueAmount;
    public final String referenceId;
    public final String billId;
    public final AlertDialog dialog;

    public PostpaidConfirmListener(PostpaidResponseListener holder, String dueAmount, String referenceId, String billId, AlertDialog dialog) {
        this.holder = holder;
        this.dueAmount = dueAmount;
        this.referenceId = referenceId;
        this.billId = billId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        boolean error = false;
        // The PIN check applies only while the remarks layout is shown; when it is hidden, the
        // remarks text is sent as it is, even if empty.
        if (holder.activity.remarksInputLayout.getVisibility() == View.VISIBLE) {
            if (holder.activity.remarksInput.getText().toString().length() == 0) {
                holder.activity.remarksInput.setError("Pin Required");
                error = true;
            }
        }
        if (!error) {
            // Every view text is read at click time, so the request carries what the screen shows
            // now, not what it showed when the dialog was built.
            PostpaidRechargeActivity.submitRequest(holder.activity, holder.agentId, holder.agentKey, holder.deviceId,
                    holder.activity.footerView.getText().toString(), "RECHARGE", holder.activity.headerView.getText().toString(),
                    holder.activity.dateView.getText().toString(), holder.activity.remarksInput.getText().toString(),
                    holder.activity.titleView.getText().toString(), holder.activity.subtitleView.getText().toString(),
                    holder.activity.amountView.getText().toString(), holder.activity.dueDateView.getText().toString(),
                    holder.activity.statusView.getText().toString(), holder.activity.balanceView.getText().toString(),
                    dueAmount, referenceId, billId,
                    "", "", PostpaidRechargeActivity.rechargeUrl);
            // Reached only on valid input, so a failed check leaves the dialog open with the error
            // on the field.
            dialog.dismiss();
        }
    }
}
