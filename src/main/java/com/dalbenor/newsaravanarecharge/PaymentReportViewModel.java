package com.dalbenor.newsaravanarecharge;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class PaymentReportViewModel extends AndroidViewModel {
    public PaymentReportRepository repository;


    public PaymentReportViewModel(Application application){
        super (application);
        repository = new PaymentReportRepository(application);
    }

    /**
     * Returns at once; the insert runs later on a background task, one item per call.
     */
    public void insert(PaymentRequestUser paymentRequestUser) {
        new PaymentReportRepository.InsertTask(repository.dao).execute(new PaymentRequestUser[]{paymentRequestUser});
    }

    /**
     * Blocks the calling thread until the fetch task finishes; failures inside the task arrive as
     * ExecutionException.
     */
    public List<PaymentRequestUser> getAllItems() throws InterruptedException, ExecutionException {
            return repository.new FetchAllTask(repository.dao).execute(new Void[0]).get();
    }

    public void deleteAll()
    {
        new PaymentReportRepository.ClearTask(repository.dao).execute(new Void[0]);
    }

}
