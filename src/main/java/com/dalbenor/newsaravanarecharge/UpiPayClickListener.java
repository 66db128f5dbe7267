/*
 * Click handler that opens the stored URI with ACTION_VIEW through a chooser titled "Pay with".
 * The result comes back to the owner activity's onActivityResult with request code 123. When
 * nothing resolves the chooser, it shows a toast instead of starting an activity.
 */
package com.dalbenor.newsaravanarecharge;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

public class UpiPayClickListener implements View.OnClickListener {

    public final AddBalanceRequestCallback owner;
    public final String url;

    public UpiPayClickListener(AddBalanceRequestCallback owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse(url);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        String title = "Pay with";
        Intent chooser = Intent.createChooser(i, title);
        // Checking resolveActivity first keeps startActivityForResult from being called when no
        // handler exists.
        if (chooser.resolveActivity(owner.activity.getPackageManager()) != null) {
            owner.activity.startActivityForResult(chooser, 123);
        }
        else {
            Toast.makeText(owner.activity.context, "No activity found to handle UPI Payment", Toast.LENGTH_LONG).show();
        }
    }
}
