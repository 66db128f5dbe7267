package com.dalbenor.newsaravanarecharge;

public class ChangePasswordErrorHandler implements k1.o_2.a_2 {

    public final ChangePasswordActivity activity;
    public ChangePasswordErrorHandler(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(k1.r_2 error) {
        // Ends the same way as the success handler: a dialog, then the progress is hidden.
        ChangePasswordActivity.showResponseDialog(activity,"ERROR","Error Occured EX004",true);
        activity.showPasswordProgress(false);
    }
}
