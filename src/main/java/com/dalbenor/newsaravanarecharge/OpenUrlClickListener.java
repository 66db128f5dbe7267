/*
 * On click, parses the stored string into a Uri and starts an ACTION_VIEW intent from the splash
 * activity that the login listener holds, so the system picks an app to open it.
 */
package com.dalbenor.newsaravanarecharge;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class OpenUrlClickListener implements DialogInterface.OnClickListener {

    public final SplashLoginResponseListener listener;
    public final String url;

    public OpenUrlClickListener(SplashLoginResponseListener listener, String url) {
        this.listener = listener;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        listener.activity.startActivity(intent);
    }
}
