/*
 * Narrows the money-transfer beneficiary list as the user types. performFiltering builds the
 * matching rows from the adapter's full beneficiaries list. publishResults then places them in
 * filteredBeneficiaries and refreshes the adapter, so the full list itself is never altered.
 */
package com.dalbenor.newsaravanarecharge;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class BeneficiaryFilter extends Filter {

    public final MoneyTransferActivity.BeneficiaryListAdapter holder;

    @Override
    public FilterResults performFiltering(CharSequence charSequence) {
        String charString = charSequence.toString();

        // Worked out here, on the filter's thread; only publishResults hands it to the adapter.
        List<BeneficiaryReportItem> result;
        // An empty query returns the full list object itself, not a copy, so filteredBeneficiaries
        // then points at the same list as beneficiaries.
        if (charString.isEmpty()) {
            result = holder.beneficiaries;
        } else {
            List<BeneficiaryReportItem> filteredList = new ArrayList<>();
            for (BeneficiaryReportItem row : holder.beneficiaries) {

                // This is a case-insensitive substring match on name, account, bank or IFSC; for
                // example, query "sb" keeps a row whose bank is "SBI" or whose IFSC begins "SBIN".
                if (row.getName().toLowerCase().contains(charString.toLowerCase()) ||
                        row.getAccount().toLowerCase().contains(charString.toLowerCase()) ||
                        row.getBank().toLowerCase().contains(charString.toLowerCase()) ||
                        row.getIfsc().toLowerCase().contains(charString.toLowerCase())) {
                    filteredList.add(row);
                }
            }

            result = filteredList;
        }

        FilterResults filterResults = new FilterResults();
        filterResults.values = result;

        return filterResults;
    }

    @Override
    public void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // The cast holds because performFiltering only ever stores a list of BeneficiaryReportItem
        // in values.
        holder.filteredBeneficiaries = (List<BeneficiaryReportItem>) filterResults.values;
        holder.notifyDataSetChanged();
    }

    public BeneficiaryFilter(MoneyTransferActivity.BeneficiaryListAdapter holder) {
        this.holder = holder;
    }
}
