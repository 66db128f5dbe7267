package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;

public class MoneyTransferErrorHandler implements k1.o_2.a_2 {

    public final MoneyTransferActivity activity;
    public final AlertDialog dialog;
    public MoneyTransferErrorHandler(MoneyTransferActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * No message is shown. The handler only clears loading and dismisses the optional dialog,
     * ignoring dismiss errors.
     */
    @Override
    public void a(k1.r_2 error) {

        activity.setLoading(false);
        try{
            if (dialog != null) {
                dialog.dismiss();
            }
        }catch (Exception ex)
        {

        }
    }
}
