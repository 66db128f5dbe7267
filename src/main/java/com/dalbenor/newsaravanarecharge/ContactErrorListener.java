/*
 * Volley error callback for the contact screen. It shows the error's message in a long toast and
 * hides the activity's progress bar; String.valueOf turns a missing message into the text "null".
 */
package com.dalbenor.newsaravanarecharge;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ContactErrorListener implements Response.ErrorListener {
    public final ContactActivity activity;

    @Override
    public void onErrorResponse(VolleyError error) {

        Toast.makeText(activity.context, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();

        activity.progressBar.setVisibility(View.GONE);
    }

    public ContactErrorListener(ContactActivity activity) {
        this.activity = activity;
    }
}
