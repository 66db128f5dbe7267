package com.dalbenor.newsaravanarecharge;

import android.view.View;
import android.widget.Toast;

public class ContactErrorListener implements k1.o_2.a_2 {
    public final ContactActivity activity;

    @Override
    public void a(k1.r_2 error) {

        Toast.makeText(activity.context, error.getMessage().toString(), Toast.LENGTH_LONG).show();

        activity.progressBar.setVisibility(View.GONE);
    }

    public ContactErrorListener(ContactActivity activity) {
        this.activity = activity;
    }
}
