package com.dalbenor.newsaravanarecharge;

public class AddBalanceErrorHandler implements k1.o_2.a_2 {

    public final AddBalanceRequestActivity activity;

    public AddBalanceErrorHandler(AddBalanceRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(k1.r_2 error) {

        activity.showResponseDialog("ERROR", "Error Occured EX005",true);
    }
}
