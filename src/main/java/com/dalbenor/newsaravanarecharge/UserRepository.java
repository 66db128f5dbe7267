/*
 * Session store over the UserDao of the CloudDatabase singleton. allUsers is live data that
 * follows the table. Inserts, clears and the single-row read are wrapped in AsyncTasks, so their
 * database work runs on a background thread. Each task is given the dao explicitly, and
 * SessionViewModel passes the repository's own.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.List;

public class UserRepository{
    public UserDao dao;
    public LiveData<List<UserDetails>> allUsers;



    /**
     * allUsers is fetched once here and then shared by every reader of this store.
     */
    public UserRepository(Application application) {
        CloudDatabase db = CloudDatabase.getInstance(application);
        dao = db.getUserDao();
        // No query runs here; Room runs observeAll's query only when the LiveData gains an active
        // observer.
        allUsers = dao.observeAll();
    }

    public static class InsertTask extends AsyncTask<UserDetails, Void, Void> {

        public UserDao dao;

        public InsertTask(UserDao dao) {
            this.dao = dao;
        }

        /**
         * Only the first argument is inserted; calling execute with no users throws
         * ArrayIndexOutOfBoundsException.
         */
        @Override
        public Void doInBackground(UserDetails... users) {
            dao.insert(users[0]);
            return null;
        }
    }

    public static class ClearTask extends AsyncTask<Void, Void, Void> {

        public UserDao dao;

        public ClearTask(UserDao dao) {
            this.dao = dao;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Removes every stored row; the row count is not returned.
            dao.clear();
            return null;
        }
    }

    /**
     * Not static, so creating one needs an enclosing store instance, as in store.new
     * FetchAllTask(dao).
     */
    public class FetchAllTask extends AsyncTask<Void, Void, UserDetails> {

        public UserDao dao;

        public FetchAllTask(UserDao dao) {
            this.dao = dao;
        }

        @Override
        public UserDetails doInBackground(Void... voids) {
            // Returns the lowest-id row, or null for an empty table; the caller gets it through
            // get().
            return dao.getCurrent();
        }
    }
}
