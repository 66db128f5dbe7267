/*
 * Only onTextChanged acts; the other two TextWatcher callbacks are empty, and the stored activity
 * is not read here.
 */
package com.dalbenor.newsaravanarecharge;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the beneficiary dialog's list as the search text changes.
 */
public class BeneficiarySearchWatcher implements TextWatcher {
    public final MoneyTransferActivity activity;
    public final MoneyTransferActivity.BeneficiaryListAdapter adapter;

    public BeneficiarySearchWatcher(MoneyTransferActivity activity, MoneyTransferActivity.BeneficiaryListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A new BeneficiaryFilter is made on every text change. Filter.filter works
        // asynchronously, so the list changes after this call returns, not during it.
        new BeneficiaryFilter(adapter).filter(s);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
