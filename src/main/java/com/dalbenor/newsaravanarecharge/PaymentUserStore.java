package com.dalbenor.newsaravanarecharge;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.List;

public class PaymentUserStore{
    public CloudAppSettingDao dao;
    public LiveData<List<UserCredentials>> allUsers;



    /**
     * allUsers is fetched once here and then shared by every reader of this store.
     */
    public PaymentUserStore(Application application) {
        CloudDatabase db = CloudDatabase.getInstance(application);
        dao = db.getSyncDao();
        allUsers = dao.observeAll();
    }

    public static class InsertTask extends AsyncTask<UserCredentials, Void, Void> {

        public CloudAppSettingDao dao;

        public InsertTask(CloudAppSettingDao dao) {
            this.dao = dao;
        }

        /**
         * Only the first argument is inserted; calling execute with no users throws
         * ArrayIndexOutOfBoundsException.
         */
        @Override
        public Void doInBackground(UserCredentials... users) {
            dao.insert(users[0]);
            return null;
        }
    }

    public static class ClearTask extends AsyncTask<Void, Void, Void> {

        public CloudAppSettingDao dao;

        public ClearTask(CloudAppSettingDao dao) {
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
    public class FetchAllTask extends AsyncTask<Void, Void, List<UserCredentials>> {

        public CloudAppSettingDao dao;

        public FetchAllTask(CloudAppSettingDao dao) {
            this.dao = dao;
        }

        @Override
        public List<UserCredentials> doInBackground(Void... voids) {
            return dao.getCurrent();
        }
    }
}
