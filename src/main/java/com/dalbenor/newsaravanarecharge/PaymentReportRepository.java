/*
 * Gives view models one DAO, taken from the CloudDatabase singleton, plus three AsyncTasks that
 * run insert, clear and read against it off the main thread. A caller builds a task with the dao
 * and executes it. FetchAllTask is an inner class, so it needs a repository instance; the other
 * two are static and need only the dao.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.Application;
import android.os.AsyncTask;

import java.util.List;

/**
 * Wraps the payment-request-user table. AsyncTasks keep writes and reads off the main thread.
 */
public class PaymentReportRepository {
    public PaymentRequestDao dao;

    public PaymentReportRepository(Application application) {
        CloudDatabase db = CloudDatabase.getInstance(application);
        dao = db.getPaymentRequestDao();
    }

    public static class InsertTask extends AsyncTask<PaymentRequestUser, Void, Void> {
        public PaymentRequestDao dao;

        public InsertTask(PaymentRequestDao dao) {
            this.dao = dao;
        }

        @Override
        public Void doInBackground(PaymentRequestUser... users) {
            // Only users[0] is written and further arguments are ignored; executing with no
            // argument throws ArrayIndexOutOfBoundsException.
            dao.insert(users[0]);
            return null;
        }
    }

    public static class ClearTask extends AsyncTask<Void, Void, Void> {
        public PaymentRequestDao dao;

        public ClearTask(PaymentRequestDao dao) {
            this.dao = dao;
        }

        @Override
        public Void doInBackground(Void... voids) {
            dao.deleteAll();
            return null;
        }
    }

    public class FetchAllTask extends AsyncTask<Void, Void, List<PaymentRequestUser>> {
        public PaymentRequestDao dao;

        public FetchAllTask(PaymentRequestDao dao) {
            this.dao = dao;
        }

        @Override
        public List<PaymentRequestUser> doInBackground(Void... voids) {
            // Rows come back ordered by id, as the DAO query sets, and reach the caller through
            // get() or onPostExecute.
            return dao.getAll();
        }
    }
}
