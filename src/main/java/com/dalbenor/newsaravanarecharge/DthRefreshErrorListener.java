package com.dalbenor.newsaravanarecharge;

import android.widget.Toast;

public class DthRefreshErrorListener implements k1.o_2.a_2 {
    public final DTHRefreshActivity activity;

    @Override
    public void a(k1.r_2 error) {
        Toast.makeText(activity.context, error.getMessage().toString(), Toast.LENGTH_LONG).show();
        activity.showProgress(false);
    }

    public DthRefreshErrorListener(DTHRefreshActivity activity) {
        this.activity = activity;
    }
}
