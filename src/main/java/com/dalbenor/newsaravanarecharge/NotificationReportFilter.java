package com.dalbenor.newsaravanarecharge;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class NotificationReportFilter extends Filter {

    public final NotificationReportActivity.NotificationAdapter adapter;

    public NotificationReportFilter(NotificationReportActivity.NotificationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence charSequence) {
        // Matches message text as a case-insensitive substring. An empty query restores the full
        // list as the same list object, not a copy. Only publishResults, on the UI thread, hands the
        // result to the adapter.
        String filterString = charSequence.toString();
        List<NotificationReportItem> result;
        if (filterString.isEmpty()) {
            result = adapter.items;
        } else {
            List<NotificationReportItem> filteredList = new ArrayList<>();
            for (NotificationReportItem item : adapter.items) {
                if (item.getMessage().toLowerCase().contains(filterString.toLowerCase())) {
                    filteredList.add(item);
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
        // Set only here because Filter runs performFiltering off the UI thread and publishResults
        // on it.
        adapter.filteredItems = (List<NotificationReportItem>) filterResults.values;
        adapter.notifyDataSetChanged();
    }
}
