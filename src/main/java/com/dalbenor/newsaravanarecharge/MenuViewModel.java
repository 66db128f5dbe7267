/*
 * Forwards to MenuRepository's tasks using the repository's DAO. insert and deleteAll return at
 * once, while getAll waits for the read and rethrows a failing query as ExecutionException.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * View model over the stored dashboard menu, which the login refills and the dashboard shows.
 */
public class MenuViewModel extends AndroidViewModel {
    public MenuRepository repository;

    public MenuViewModel(@NonNull Application application) {
        super(application);
        repository = new MenuRepository(application);
    }

    /**
     * Queued tasks run in submission order, so a getAll called after insert or deleteAll sees the
     * result of those calls.
     */
    public void insert(MenuListItem item) { new MenuRepository.InsertTask(repository.dao).execute(item); }
    public void deleteAll() { new MenuRepository.ClearTask(repository.dao).execute(); }
    /**
     * Blocks until the background read finishes.
     */
    public List<MenuListItem> getAll() throws ExecutionException, InterruptedException { return repository.new GetAllTask(repository.dao).execute().get(); }
}
