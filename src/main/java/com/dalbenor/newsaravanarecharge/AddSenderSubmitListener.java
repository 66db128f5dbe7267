/*
 * Handles Submit on the add-sender dialog. It checks the mobile, name and pincode fields and, only
 * when all three pass, asks MoneyTransferActivity to post them to addSenderUrl with the login id,
 * token and device id held by parentHolder, then closes the dialog.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.Dialog;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

public class AddSenderSubmitListener implements View.OnClickListener {


    /**
     * Supplies activity, loginId, authToken and androidId for the request; they are read from it
     * at click time, not copied in the constructor.
     */
    public final RemitterDetailsSuccessListener parentHolder;
    public final TextInputEditText mobileField, nameField, pincodeField;
    public final Dialog dialog;
    public AddSenderSubmitListener(RemitterDetailsSuccessListener parentHolder, TextInputEditText mobileField, TextInputEditText nameField, TextInputEditText pincodeField, Dialog dialog)
    {
        this.parentHolder = parentHolder;
        this.mobileField = mobileField;
        this.nameField = nameField;
        this.pincodeField = pincodeField;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        // Every check runs even after one fails, so all invalid fields show their errors at the
        // same time.
        int numError = 0;
        // Only length is checked: exactly 10 characters for mobile, exactly 6 for pincode, and any
        // non-empty name.
        if (mobileField.getText().toString().length() != 10)
        {
            // Set to 1, not incremented, so it only records whether some check failed, not how
            // many.
            numError = 1;
            mobileField.setError("Mobile Number Required");
        }
        if (nameField.getText().toString().length() == 0)
        {
            numError = 1;
            nameField.setError("Name Required");
        }
        if (pincodeField.getText().toString().length() != 6)
        {
            numError = 1;
            pincodeField.setError("Pincode Required");
        }
        // On any error the dialog stays open so the user can correct the flagged fields.
        if (numError == 0)
        {
            // The empty strings fill the fifth and ninth arguments, which this form has no value
            // for. The three field texts are read again here rather than reused from the checks
            // above.
            MoneyTransferActivity.fetchRemitterDetails(parentHolder.activity, parentHolder.loginId, parentHolder.authToken, parentHolder.androidId, "", mobileField.getText().toString(), nameField.getText().toString(), pincodeField.getText().toString(), "", MoneyTransferActivity.addSenderUrl);
            dialog.dismiss();
        }
    }
}
