package com.dalbenor.newsaravanarecharge;

public class PaymentErrorListener2 implements k1.o_2.a_2 {
    public final PaymentActivity activity;

    public PaymentErrorListener2(PaymentActivity activity) { this.activity = activity; }

    @Override
    public void a(k1.r_2 error) {
        // Shows the fixed code EX004 rather than the error text, then clears loading.
        PaymentActivity.showResponseDialog(activity, "ERROR", "Error Occured EX004", true);
        activity.setLoading(false);
    }
}
