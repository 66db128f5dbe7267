/*
 * Beneficiary row click handler for the money transfer screen. It copies the tapped beneficiary
 * into the transfer form, makes the amount field focusable and focused, and closes the beneficiary
 * dialog.
 */
package com.dalbenor.newsaravanarecharge;

import android.view.View;

public class SelectItemClickListener implements  View.OnClickListener {

    public final MoneyTransferActivity.BeneficiaryListAdapter owner;
    public final MoneyTransferActivity.BeneficiaryListAdapter.BeneficiaryViewHolder holder;
    /**
     * The position is fixed when the listener is created, and it must still index
     * filteredBeneficiaries when the click arrives.
     */
    public final Integer position;

    public SelectItemClickListener(MoneyTransferActivity.BeneficiaryListAdapter beneficiaryListAdapter, Integer position, MoneyTransferActivity.BeneficiaryListAdapter.BeneficiaryViewHolder holder) {
        this.owner = beneficiaryListAdapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The id comes from the filtered list, while the visible fields come from the holder's
        // text views.
        owner.activity.beneficiaryId = owner.filteredBeneficiaries.get(position).getId();
        owner.activity.accountNumberInput.setText(holder.accountNumberView.getText().toString());
        // The account number is written into both the account field and the confirm field, so the
        // two match without retyping.
        owner.activity.confirmAccountNumberInput.setText(holder.accountNumberView.getText().toString());
        owner.activity.bankNameInput.setText(holder.bankNameView.getText().toString());
        owner.activity.ifscInput.setText(holder.ifscView.getText().toString());
        owner.activity.beneficiaryNameInput.setText(holder.nameView.getText().toString());
        // Making the amount field focusable in both modes before requestFocus is what lets it take
        // focus.
        owner.activity.amountInput.setFocusable(true);
        owner.activity.amountInput.setFocusableInTouchMode(true);
        owner.activity.amountInput.requestFocus();
        owner.activity.beneficiaryDialog.dismiss();
    }
}
