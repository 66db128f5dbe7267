/*
 * Backs screens with one RegionRepository built from the application, offering a blocking load of
 * all regions and an insert that returns at once.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class RegionViewModel extends AndroidViewModel {

    /**
     * Created once in the constructor; both methods pass its dao field to a new task.
     */
    public RegionRepository repository;

    public RegionViewModel(Application application) {
        super(application);
        repository = new RegionRepository(application);
    }

    /**
     * The InterruptedException and ExecutionException come from AsyncTask.get and reach the caller
     * unchanged.
     */
    public List<RegionItem> loadRegions() throws InterruptedException, ExecutionException {
        // get() blocks the calling thread until the background query finishes. On the main thread,
        // this stalls the UI.
        return repository.new GetAllTask(repository.dao).execute().get();
    }

    public void insert(RegionItem regionItem) {
        // The insert runs in the background, and this returns before it completes.
        new RegionRepository.InsertTask(repository.dao).execute(regionItem);
    }
}
