/*
 * Text watcher for the money transfer PIN check. Each time the watched text reaches exactly four
 * characters, it loads the session's mpin and compares it. A match hides the soft keyboard, and a
 * mismatch shows an "Invalid Pin" toast. The check also fires when deleting brings the length back
 * down to four. The before and after callbacks do nothing.
 */
package com.dalbenor.newsaravanarecharge;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public class PinTextWatcher implements TextWatcher {

    public final MoneyTransferResponseHandler owner;

    public PinTextWatcher(MoneyTransferResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 4) {
            // The pin is compared with remarksInput's text, not with s. Any failure, such as
            // loadSession() returning null, is swallowed without a message.
            try {
                String pin = owner.activity.userViewModel.loadSession().mpin;
                if (owner.activity.remarksInput.getText().toString().equals(pin)) {
                    // The keyboard is hidden against the remarks input's window token, so the
                    // input does not need to hold focus.
                    InputMethodManager imm = (InputMethodManager) owner.activity.remarksInput.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(owner.activity.remarksInput.getWindowToken(), 0);
                }
                else {
                    Toast.makeText(owner.activity.context, "Invalid Pin", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception ignored) {
            }
        }
    }

    /**
     * Nothing happens after the change. All handling is in onTextChanged, where the new text is
     * already available.
     */
    @Override
    public void afterTextChanged(Editable editable) {

    }
}
