/*
 * Gives screens a lifecycle-scoped handle on the circle cache by starting the repository's tasks.
 * insert and deleteAll return as soon as their task is queued, while getAll waits for its result.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class CircleViewModel extends AndroidViewModel {
    public CircleRepository repository;

    public CircleViewModel(@NonNull Application application) {
        super(application);
        repository = new CircleRepository(application);
    }

    public void insert(CachedEntry circle) { new CircleRepository.InsertCircleTask(repository.circleDao).execute(circle); }
    public void deleteAll() { new CircleRepository.ClearCirclesTask(repository.circleDao).execute(); }
    /**
     * get() blocks the calling thread until the background query returns. It rethrows interruption
     * or a task failure as the declared checked exceptions.
     */
    public List<CachedEntry> getAll() throws ExecutionException, InterruptedException { return repository.new GetCirclesTask(repository.circleDao).execute().get(); }
}
