/*
 * Declares the four operations on stored ThemeConfig rows: a live read, a one-shot read, a single
 * insert and a delete of every row.
 */
package com.dalbenor.newsaravanarecharge;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Access to the stored ThemeConfig rows; getAllLive notifies observers, getAll is a one-shot read.
 */
public interface CloudAppSettingDao {
    LiveData<List<ThemeConfig>> getAllLive();

    List<ThemeConfig> getAll();

    void insert(ThemeConfig theme);

    void deleteAll();
}
