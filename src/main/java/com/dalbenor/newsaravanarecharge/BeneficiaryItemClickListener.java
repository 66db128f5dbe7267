/*
 * Handles a click on one row of the filtered beneficiary list. It records the row's id on the
 * activity, asks the activity to remove that beneficiary, then closes the beneficiary dialog.
 */
package com.dalbenor.newsaravanarecharge;

import android.view.View;

public class BeneficiaryItemClickListener implements View.OnClickListener {
    public final MoneyTransferActivity.BeneficiaryListAdapter holder;
    public final Integer position;

    @Override
    public void onClick(View view) {

        holder.activity.beneficiaryId = holder.filteredBeneficiaries.get(position).getId();

        // The position indexes the filtered list, so the row is looked up there and mapped back to
        // its index in the full list; for example, filtered row 0 may be full-list index 3.
        MoneyTransferActivity.removeBeneficiary(holder.activity, holder.activity.loginId,
                holder.activity.authToken,
                holder.activity.androidId,
                holder.beneficiaries.indexOf(holder.filteredBeneficiaries.get(position)),
                holder.activity.senderId,
                holder.activity.beneficiaryId,
                "",
                MoneyTransferActivity.deleteBeneficiaryUrl);

        holder.activity.beneficiaryDialog.dismiss();
    }

    public BeneficiaryItemClickListener(MoneyTransferActivity.BeneficiaryListAdapter holder, Integer position) {
        this.holder = holder;
        this.position = position;
    }
}
