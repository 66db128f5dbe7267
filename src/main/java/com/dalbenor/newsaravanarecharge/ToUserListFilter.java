/*
 * Filters the payment recipient list for the search box. performFiltering matches the query
 * against the adapter's full items list. publishResults stores the result in filteredItems and
 * refreshes the adapter, so items itself is never changed.
 */
package com.dalbenor.newsaravanarecharge;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class ToUserListFilter extends Filter {

    public final ToUserListActivity.UserListAdapter holder;

    @Override
    public FilterResults performFiltering(CharSequence charSequence) {
        String charString = charSequence.toString();
        // Worked out here, on the filter's thread; only publishResults hands it to the adapter.
        List<? extends PaymentUserList> result;
        // An empty query hands back the full items list itself rather than a copy.
        if (charString.isEmpty()) {
            result = holder.items;
        } else {
            List<PaymentUserList> filteredList = new ArrayList<>();
            for (PaymentUserList row : holder.items) {
                // The match is case-insensitive and by substring across user id, username, name
                // and user type; for example, query "ret" keeps a row whose user type is RETAILER.
                if (row.getUserid().toLowerCase().contains(charString.toLowerCase()) || row.getUsername().toLowerCase().contains(charString.toLowerCase())
                        || row.getName().toLowerCase().contains(charString.toLowerCase()) || row.getUsertype().toLowerCase().contains(charString.toLowerCase())) {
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
        // The cast holds because result is always either items or a list of PaymentUserList built
        // above.
        holder.filteredItems = (List<PaymentUserList>) filterResults.values;
        holder.notifyDataSetChanged();
    }

    public ToUserListFilter(ToUserListActivity.UserListAdapter holder) {
        this.holder = holder;
    }
}
