/*
 * Works as an android.widget.Filter: performFiltering builds the matching list on the Filter's
 * worker thread, then publishResults hands it to the adapter and refreshes the list on the main
 * thread.
 */
package com.dalbenor.newsaravanarecharge;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Narrows the bank dialog's list to the banks whose name or IFSC contains the search text.
 */
public class BankFilter extends Filter {

    public final MoneyTransferActivity.BankListAdapter holder;

    public BankFilter(MoneyTransferActivity.BankListAdapter holder) {
        this.holder = holder;
    }

    @Override
    public FilterResults performFiltering(CharSequence charSequence) {
        // Both sides are lower-cased, so the match ignores case. An empty search text is contained
        // in every name, so it lets every bank through.
        String charString = charSequence.toString().toLowerCase();
        List<BankReportItem> filteredList = new ArrayList<>();
        for (BankReportItem row : holder.getBanks()) {
            if (row.getBank_name().toLowerCase().contains(charString) || row.getBranch_ifsc().toLowerCase().contains(charString)) {
                filteredList.add(row);
            }
        }
        // values carries the list between the two Filter steps; publishResults casts it back to
        // List<BankReportItem>.
        FilterResults filterResults = new FilterResults();
        filterResults.values = filteredList;
        return filterResults;
    }

    @Override
    public void publishResults(CharSequence charSequence, FilterResults filterResults) {
        holder.setFilteredBanks((List<BankReportItem>) filterResults.values);
        holder.notifyDataSetChanged();
    }
}
