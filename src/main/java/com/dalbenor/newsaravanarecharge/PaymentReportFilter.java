/*
 * Does a case-insensitive substring search over payment report rows, matching on their transaction
 * details. Android's Filter runs performFiltering on a worker thread, and the adapter's
 * filteredItems is swapped and redrawn only in publishResults.
 */
package com.dalbenor.newsaravanarecharge;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class PaymentReportFilter extends Filter {
    public final PaymentReportActivity.PaymentReportAdapter adapter;

    public PaymentReportFilter(PaymentReportActivity.PaymentReportAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence charSequence) {
        String charString = charSequence.toString();
        // An empty query restores the full list, sharing the allItems reference rather than
        // copying it. Only publishResults, on the UI thread, hands the result to the adapter.
        List<PaymentReportItem> result;
        if (charString.isEmpty()) {
            result = adapter.allItems;
        } else {
            List<PaymentReportItem> filteredList = new ArrayList<>();
            // allItems is read from the worker thread, so it should not be replaced or mutated
            // while a filter pass is running.
            for (PaymentReportItem row : adapter.allItems) {
                // Both sides are lowercased with the default locale, so the query "Ref" matches
                // details containing "REF 123" or "ref".
                if (row.getTransactionDetails().toLowerCase().contains(charString.toLowerCase())) {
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
        // values always holds the list built by performFiltering, so this cast matches what was
        // stored.
        adapter.filteredItems = (List<PaymentReportItem>) filterResults.values;
        adapter.notifyDataSetChanged();
    }
}
