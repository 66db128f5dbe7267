/*
 * Exposes the payment-user cache to screens, starting a new task built from the repository's DAO
 * on each call. insert and deleteAll return once their task is started.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class PaymentUserViewModel extends AndroidViewModel {
    public PaymentUserListRepository repository;

    public PaymentUserViewModel(@NonNull Application application) {
        super(application);
        repository = new PaymentUserListRepository(application);
    }

    public void insert(PaymentUserList user) { new PaymentUserListRepository.InsertPaymentUserTask(repository.paymentUserDao).execute(user); }
    public void deleteAll() { new PaymentUserListRepository.ClearPaymentUsersTask(repository.paymentUserDao).execute(); }
    /**
     * get() blocks until the task yields the list, and rethrows interruption or a task failure as
     * the declared exceptions.
     */
    public List<PaymentUserList> getAll() throws ExecutionException, InterruptedException { return repository.new GetPaymentUsersTask(repository.paymentUserDao).execute().get(); }
}
