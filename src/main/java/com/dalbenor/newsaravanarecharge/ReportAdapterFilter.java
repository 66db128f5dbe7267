/*
 * Runs the transaction report's text search as an Android Filter. performFiltering builds the
 * matching list off the UI thread. publishResults then hands that list to the adapter as its shown
 * list and redraws.
 */
package com.dalbenor.newsaravanarecharge;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/** The transaction report's search: the loaded entries whose details, reference or user contain the text. */
public class ReportAdapterFilter extends Filter {
    public final TransactionReportActivity.TransactionReportAdapter adapter;

    public ReportAdapterFilter(TransactionReportActivity.TransactionReportAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence charSequence) {
        // Both the query and each field are lowercased, so the match ignores case; for example
        // "ab" matches a reference "XAB12".
        String charString = charSequence.toString().toLowerCase();
        // An empty query shows every loaded entry again, sharing the items list so later pages
        // still appear.
        List<TransactionReportItem> filteredList = adapter.getItems();
        if (!charString.isEmpty()) {
            filteredList = new ArrayList<>();
            for (TransactionReportItem row : adapter.getItems()) {
                if (row.TransactionDetails.toLowerCase().contains(charString) || row.ReferenceID.toLowerCase().contains(charString)
                        || row.UserID.toLowerCase().contains(charString)) {
                    filteredList.add(row);
                }
            }
        }
        FilterResults filterResults = new FilterResults();
        filterResults.values = filteredList;
        return filterResults;
    }

    @Override
    public void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // The values field is typed Object, so it is cast back; only lists built in
        // performFiltering arrive here.
        adapter.setFilteredItems((List<TransactionReportItem>) filterResults.values);
        adapter.notifyDataSetChanged();
    }
}
