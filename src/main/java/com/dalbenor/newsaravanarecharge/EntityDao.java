package com.dalbenor.newsaravanarecharge;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Access to stored UserCredentials rows, with observeAll given as LiveData.
 */
public interface EntityDao {

    UserCredentials getCurrent();

    LiveData<List<UserCredentials>> observeAll();

    void clear();

    void insert(UserCredentials entity);
}
