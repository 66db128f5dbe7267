/*
 * Defines menu table operations: insert one item, clear all rows, and read them either once or as
 * observable data.
 */
package com.dalbenor.newsaravanarecharge;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * getAll returns a plain list, while observeAll wraps it in LiveData.
 */
public interface MenuListDao {
    List<MenuListItem> getAll();

    LiveData<List<MenuListItem>> observeAll();

    void insert(MenuListItem item);

    void deleteAll();
}
