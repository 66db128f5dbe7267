/*
 * Declares the region table's operations: single insert, full clear, lookup by name, and live or
 * one-shot full reads.
 */
package com.dalbenor.newsaravanarecharge;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface RegionDao {
    void insert(RegionItem circle);

    void deleteAll();

    RegionItem findByName(String regionName);

    LiveData<List<RegionItem>> getAllLive();

    List<RegionItem> getAll();
}
