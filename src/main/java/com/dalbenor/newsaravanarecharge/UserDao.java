/*
 * Data access contract for the session table: getCurrent, clear and insert run synchronously on
 * the caller's thread.
 */
package com.dalbenor.newsaravanarecharge;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Access to stored UserDetails rows, with observeAll given as LiveData.
 */
public interface UserDao {

    UserDetails getCurrent();

    LiveData<List<UserDetails>> observeAll();

    void clear();

    void insert(UserDetails entity);
}
