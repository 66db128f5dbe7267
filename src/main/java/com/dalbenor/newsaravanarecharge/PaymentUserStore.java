package com.dalbenor.newsaravanarecharge;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.List;

public class PaymentUserStore{
    public EntityDao dao;
    public LiveData<List<UserDetails>> allUsers;



    /**
     * allUsers is fetched once here and then shared by every reader of this store.
     */
    public PaymentUserStore(Application application) {
        CloudDatabase db = CloudDatabase.getInstance(application);
        dao = db.getSyncDao();
        allUsers = dao.observeAll();
    }

    public static class InsertTask extends AsyncTask<UserDetails, Void, Void> {

        public EntityDao dao;

        public InsertTask(EntityDao dao) {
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

        public EntityDao dao;

        public ClearTask(EntityDao dao) {
            this.dao = dao;
        }

        @Override
        public Void doInBackground(Void... voids) {
            dao.clear();
            return null;
        }
    }

    /**
     * Not static, so creating one needs an enclosing store instance, as in store.new
     * FetchAllTask(dao).
     */
    public class FetchAllTask extends AsyncTask<Void, Void, UserDetails> {

        public EntityDao dao;

        public FetchAllTask(EntityDao dao) {
            this.dao = dao;
        }

        @Override
        public UserDetails doInBackground(Void... voids) {
            return dao.getCurrent();
        }
    }
}
