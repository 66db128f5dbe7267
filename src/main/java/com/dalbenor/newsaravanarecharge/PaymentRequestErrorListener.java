package com.dalbenor.newsaravanarecharge;

public class PaymentRequestErrorListener implements k1.o_2.a_2 {
    public final PaymentRequestActivity activity;

    @Override
    public void a(k1.r_2 error) {
        PaymentRequestActivity.showResponseDialog(activity, "ERROR", "Error Occured EX004", true);
        activity.setLoading(false);
    }

    public PaymentRequestErrorListener(PaymentRequestActivity activity) {
        this.activity = activity;
    }
}
