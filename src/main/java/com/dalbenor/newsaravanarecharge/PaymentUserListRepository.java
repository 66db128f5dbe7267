/*
 * Gives the app one place to reach the payment-user rows through PaymentDao, obtained from
 * CloudDatabase with the Application context. Each task class takes the DAO in its own
 * constructor, so callers pass repository.paymentUserDao when they create one. An AsyncTask
 * instance can be executed only once, so every write or read needs a new task object.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Wraps the payment-user table. LiveData serves observers, and AsyncTasks keep writes and one-shot
 * reads off the main thread.
 */
public class PaymentUserListRepository {
    public PaymentDao paymentUserDao;
    public LiveData<List<PaymentUserList>> allPaymentUsers;

    public PaymentUserListRepository(Application application){
        CloudDatabase db = CloudDatabase.getInstance(application);
        paymentUserDao = db.getPaymentDao();
        // Fetched once here and shared by every observer of this repository.
        allPaymentUsers = paymentUserDao.observeAllUsers();
    }

    /**
     * Static, so a running insert holds no reference to any repository.
     */
    public static class InsertPaymentUserTask extends AsyncTask<PaymentUserList, Void, Void> {
        public PaymentDao paymentUserDao;
        public InsertPaymentUserTask(PaymentDao paymentUserDao){
            this.paymentUserDao = paymentUserDao;
        }

        @Override
        public Void doInBackground(final PaymentUserList... paymentUsers) {
            // Only the first argument is written. Executing with no argument throws
            // ArrayIndexOutOfBoundsException.
            paymentUserDao.insertUser(paymentUsers[0]);
            return null;
        }
    }

    public static class ClearPaymentUsersTask extends AsyncTask<Void, Void, Void> {
        public PaymentDao paymentUserDao;
        public ClearPaymentUsersTask(PaymentDao paymentUserDao){
            this.paymentUserDao = paymentUserDao;
        }

        @Override
        public Void doInBackground(final Void... voids) {
            // Empties the whole table. Nothing here filters which rows are removed.
            paymentUserDao.clearUsers();
            return null;
        }
    }

    /**
     * Not static, unlike the other two tasks. Each instance therefore also keeps a reference to
     * the enclosing repository, and creating one needs a repository instance.
     */
    public class GetPaymentUsersTask extends AsyncTask<Void, Void, List<PaymentUserList>> {
        public PaymentDao paymentUserDao;
        public GetPaymentUsersTask(PaymentDao paymentUserDao){
            this.paymentUserDao = paymentUserDao;
        }

        @Override
        public List<PaymentUserList> doInBackground(final Void... voids) {
            // Runs on the background thread. Callers that need the list wait for it through get().
            return paymentUserDao.getAllUsers();
        }
    }
}
