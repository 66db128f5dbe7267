/*
 * Gets the operator DAO from the CloudDatabase singleton and wraps each operation in an AsyncTask.
 * Callers create a new task for every call, because one AsyncTask runs only once. Tasks started
 * with execute share one background queue and run in submission order, so a ClearTask queued
 * before InsertTasks empties the table before the rows arrive.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.Application;
import android.os.AsyncTask;

import java.util.List;

/**
 * Wraps the operator table. AsyncTasks keep writes and reads off the main thread.
 */
public class OperatorRepository {
    public OperatorDao dao;

    public OperatorRepository(Application application) {
        CloudDatabase db = CloudDatabase.getInstance(application);
        dao = db.getOperatorDao();
    }

    /**
     * Writes only the first operator passed to execute; any others are ignored.
     */
    public static class InsertTask extends AsyncTask<OperatorItem, Void, Void> {
        public OperatorDao dao;

        public InsertTask(OperatorDao dao) {
            this.dao = dao;
        }

        @Override
        public Void doInBackground(OperatorItem... operators) {
            dao.insert(operators[0]);
            return null;
        }
    }

    public static class ClearTask extends AsyncTask<Void, Void, Void> {
        public OperatorDao dao;

        public ClearTask(OperatorDao dao) {
            this.dao = dao;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // The DAO runs the delete in one transaction, so the table is either emptied fully or
            // left as it was.
            dao.deleteAll();
            return null;
        }
    }

    /**
     * Executed with an operator type (MOBILE, DTH, ...) gives that type's operators; with none,
     * every operator.
     */
    public class GetOperatorsTask extends AsyncTask<String, Void, List<OperatorItem>> {
        /**
         * Unlike the two tasks above, this task and GetOperatorTask are inner classes, so they are
         * created through a repository instance.
         */
        public OperatorDao dao;

        public GetOperatorsTask(OperatorDao dao) {
            this.dao = dao;
        }

        @Override
        public List<OperatorItem> doInBackground(String... types) {
            return types.length == 0 ? dao.getAll() : dao.getByType(types[0]);
        }
    }

    /**
     * Executed with an operator's name; gives its row, or null when no operator has that name.
     */
    public class GetOperatorTask extends AsyncTask<String, Void, OperatorItem> {
        public OperatorDao dao;

        public GetOperatorTask(OperatorDao dao) {
            this.dao = dao;
        }

        @Override
        public OperatorItem doInBackground(String... names) {
            return dao.getByName(names[0]);
        }
    }
}
