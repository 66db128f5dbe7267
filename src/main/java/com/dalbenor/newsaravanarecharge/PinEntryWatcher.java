/*
 * Checks a PIN as it is typed on the postpaid screen. When the watched text reaches exactly four
 * characters, it compares activity.remarksInput with the mpin from the stored session. On a match
 * it hides the soft keyboard, otherwise it shows an "Invalid Pin" toast.
 */
package com.dalbenor.newsaravanarecharge;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public class PinEntryWatcher implements TextWatcher {

    public final PostpaidResponseListener screen;

    public PinEntryWatcher(PostpaidResponseListener responseListener) {
        screen = responseListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only exactly four characters triggers the check; three or five do nothing.
        if (s.length() == 4) {
            try {
                // Any exception from loading the session or reading the views is swallowed, so no
                // toast appears in that case.
                String correctPin = screen.activity.userViewModel.loadSession().mpin;
                if (screen.activity.remarksInput.getText().toString().equals(correctPin)) {
                    ((InputMethodManager) screen.activity.remarksInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(screen.activity.remarksInput.getWindowToken(), 0);
                } else {
                    Toast.makeText(screen.activity.context, "Invalid Pin", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
