/*
 * Filter behind the payment-request report's search. Android runs performFiltering on a worker
 * thread and publishResults on the main thread, which hands the sublist to the adapter and
 * redraws. Matching is case-insensitive substring search over the reference number and both user
 * ids. The adapter's full item list is only read here; the result replaces only its filtered list.
 */
package com.dalbenor.newsaravanarecharge;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/** The payment-request report's search: the loaded requests whose reference number or users contain the text. */
public class PaymentRequestFilter extends Filter {
    public final PaymentRequestReportActivity.PaymentRequestAdapter adapter;

    public PaymentRequestFilter(PaymentRequestReportActivity.PaymentRequestAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence charSequence) {
        // The query and each field are lowercased the same way, so "SR12" matches a reference
        // "ref-sr123".
        String charString = charSequence.toString().toLowerCase();
        // An empty query shows every loaded request again, sharing the items list so later pages
        // still appear.
        List<PaymentRequestReportItem> filteredList = adapter.getItems();
        if (!charString.isEmpty()) {
            filteredList = new ArrayList<>();
            for (PaymentRequestReportItem row : adapter.getItems()) {
                // A row is kept once when any of the three fields matches; the rows keep their
                // order.
                if (row.getReferenceNumber().toLowerCase().contains(charString) || row.getFUserID().toLowerCase().contains(charString)
                        || row.getTUserID().toLowerCase().contains(charString)) {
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
        // The cast is unchecked, relying on performFiltering always storing a list of report items
        // in values.
        adapter.setFilteredItems((List<PaymentRequestReportItem>) filterResults.values);
        adapter.notifyDataSetChanged();
    }
}
