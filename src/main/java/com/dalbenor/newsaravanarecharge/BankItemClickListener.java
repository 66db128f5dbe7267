/*
 * One listener per bound row. It holds the adapter to reach the activity's form fields and dialog,
 * and the row's holder to read the texts that row shows.
 */
package com.dalbenor.newsaravanarecharge;

import android.view.View;

/**
 * A tap on a bank of the bank dialog fills the form's bank name and IFSC and closes the dialog.
 */
public class BankItemClickListener implements View.OnClickListener {
    public final MoneyTransferActivity.BankListAdapter adapter;
    public final MoneyTransferActivity.BankListAdapter.BankViewHolder holder;

    public BankItemClickListener(MoneyTransferActivity.BankListAdapter adapter, MoneyTransferActivity.BankListAdapter.BankViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Copies the text the row displays, so the form gets exactly what the tapped row shows
        // after any filtering, without looking the bank up again.
        adapter.activity.bankNameInput.setText(holder.getBankNameView().getText().toString());
        adapter.activity.ifscInput.setText(holder.getIfscView().getText().toString());
        adapter.activity.bankDialog.dismiss();
    }
}
