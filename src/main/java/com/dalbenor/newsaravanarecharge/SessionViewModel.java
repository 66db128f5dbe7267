/*
 * Gives screens access to the stored session through UserRepository. Writes and clears return at
 * once while their work runs in the background. loadSession waits for its read to finish.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import java.util.concurrent.ExecutionException;

/**
 * View model over the stored session, the one user_table row that the login writes.
 */
public class SessionViewModel extends AndroidViewModel {
    public UserRepository repository;

    public SessionViewModel(@NonNull Application application) {
        super(application);
        repository = new UserRepository(application);
    }

    public void insert(UserDetails user) { new UserRepository.InsertTask(repository.dao).execute(user); }
    /**
     * This only queues the delete. AsyncTask.execute runs tasks one after another, so a later
     * loadSession reads after this delete and after any earlier insert.
     */
    public void deleteAll() { new UserRepository.ClearTask(repository.dao).execute(); }
    /**
     * Blocks until the background read finishes; gives the signed-in user, or null when nobody is.
     */
    public UserDetails loadSession() throws ExecutionException, InterruptedException { return repository.new FetchAllTask(repository.dao).execute().get(); }
}
