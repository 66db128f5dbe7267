package com.dalbenor.newsaravanarecharge;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * getAll returns a plain list, while observeAll wraps it in LiveData.
 */
public interface MenuListDao {
    List<MenuItem2> getAll();

    LiveData<List<MenuItem2>> observeAll();

    void insert(MenuItem2 item);

    void deleteAll();
}
