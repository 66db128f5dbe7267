/*
 * Each method builds a new task on the repository's DAO. insert and deleteAll return at once,
 * while the three reads call get and rethrow a failing query as ExecutionException.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * View model that gives screens the stored operators: all, by type, or one by name. The reads
 * block until the background query finishes.
 */
public class OperatorViewModel extends AndroidViewModel {
    public OperatorRepository repository;

    public OperatorViewModel(@NonNull Application application) {
        super(application);
        repository = new OperatorRepository(application);
    }

    /**
     * Queued tasks run in submission order, so a read called after insert or deleteAll sees their
     * effect.
     */
    public void insert(OperatorItem operator) { new OperatorRepository.InsertTask(repository.dao).execute(operator); }
    public void deleteAll() { new OperatorRepository.ClearTask(repository.dao).execute(); }
    public List<OperatorItem> getAllOperators() throws ExecutionException, InterruptedException { return repository.new GetOperatorsTask(repository.dao).execute().get(); }
    /**
     * A null type reaches the task as a one-element array, so it takes the getByType path and
     * gives an empty list, not all operators.
     */
    public List<OperatorItem> getOperatorsByType(String type) throws ExecutionException, InterruptedException { return repository.new GetOperatorsTask(repository.dao).execute(type).get(); }
    public OperatorItem getOperatorByName(String name) throws ExecutionException, InterruptedException { return repository.new GetOperatorTask(repository.dao).execute(name).get(); }
}
