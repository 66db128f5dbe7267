package com.dalbenor.newsaravanarecharge;

import android.view.View;
import android.widget.Toast;

public class UserSettingsErrorListener implements k1.o_2.a_2 {
    public final UserSettingsActivity activity;

    public UserSettingsErrorListener(UserSettingsActivity activity) { this.activity = activity; }

    @Override
    public void a(k1.r_2 error) {
        // Shows the fixed code EX002 instead of the error text, and hides the progress bar.
        Toast.makeText(activity.context, "Error Occured EX002", Toast.LENGTH_LONG).show();
        activity.progressBar.setVisibility(View.GONE);
    }
}
