/*
 * Android Filter for the user list. performFiltering matches against the adapter's full list off
 * the UI thread. publishResults then swaps the adapter's shown list and redraws.
 */
package com.dalbenor.newsaravanarecharge;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Narrows the user list to the users whose user id, user name, name or type holds the typed text,
 * ignoring case; an empty text shows them all again.
 */
public class UserListFilter extends Filter {

    public final UserListActivity.UserListAdapter adapter;

    public UserListFilter(UserListActivity.UserListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence charSequence) {
        String charString = charSequence.toString().toLowerCase();
        // For an empty query the full list itself is passed, not a copy, so the shown list and the
        // full list are the same object until the next non-empty search.
        List<UserListItem> filteredList = adapter.getAllUsers();
        if (!charString.isEmpty()) {
            filteredList = new ArrayList<>();
            for (UserListItem row : adapter.getAllUsers()) {
                // Both sides are lowercased; for example "ab" matches a user id "XAB1".
                if (row.getUserID().toLowerCase().contains(charString) || row.getUserName().toLowerCase().contains(charString)
                        || row.getName().toLowerCase().contains(charString) || row.getUserType().toLowerCase().contains(charString)) {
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
        // values is typed Object, so it is cast back; only lists built in performFiltering reach
        // this point.
        adapter.setFilteredUsers((List<UserListItem>) filterResults.values);
        adapter.notifyDataSetChanged();
    }
}
