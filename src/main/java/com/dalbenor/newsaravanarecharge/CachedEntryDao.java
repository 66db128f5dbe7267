/*
 * Access contract for CachedEntry rows: observed or direct reads of all rows, single insert, full
 * delete.
 */
package com.dalbenor.newsaravanarecharge;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface CachedEntryDao {

    LiveData<List<CachedEntry>> observeAll();

    void insert(CachedEntry item);

    List<CachedEntry> getAll();

    void deleteAll();
}
