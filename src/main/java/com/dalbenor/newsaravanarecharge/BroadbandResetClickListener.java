/*
 * Click handler for a broadband confirmation dialog button. When built with reset false, it
 * returns the broadband form to its starting state: operator choice, text inputs, field errors,
 * bill details text, and the bill values and validation flags kept on the activity. In either case
 * it then dismisses the dialog.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.View;

public class BroadbandResetClickListener implements View.OnClickListener {

    public final AlertDialog dialog;
    public final boolean reset;

    public final BroadbandRechargeActivity activity;

    @Override
    public void onClick(View view) {
        // Clearing runs only when reset is false; with true, the click just closes the dialog and
        // leaves the form as entered.
        if (!reset) {
            // The true argument asks the spinner to animate the move back to position 0.
            activity.operatorSpinner.setSelection(0, true);
            activity.accountNumberInput.setText("");
            activity.numberInput.setText("");
            activity.customerNameInput.setText("");
            activity.customerMobileInput.setText("");
            activity.amountInput.setText("");

            // Errors are cleared on their own, since setting a field's text does not remove an
            // error message already shown on it.
            activity.accountNumberInput.setError(null);
            activity.numberInput.setError(null);
            activity.customerNameInput.setError(null);
            activity.customerMobileInput.setError(null);
            activity.amountInput.setError(null);

            activity.billDetailsView.setText("");

            // Fetched bill values and every bill and submit validation flag go back to empty and
            // false, so nothing from the earlier entry carries over to the next one.
            activity.customerName = "";
            activity.billAmount = "";
            activity.accountNumberValue = "";
            activity.numberValue = "";
            activity.extraValue1 = "";
            activity.extraValue3 = "";
            activity.extraValue2 = "";
            activity.extraValue4 = "";
            activity.accountBillValidate = false;
            activity.numberBillValidate = false;
            activity.customerNameBillValidate = false;
            activity.mobileBillValidate = false;
            activity.accountSubmitValidate = false;
            activity.numberSubmitValidate = false;
            activity.customerNameSubmitValidate = false;
            activity.mobileSubmitValidate = false;
            activity.amountSubmitValidate = false;
        }

        dialog.dismiss();
    }

    public BroadbandResetClickListener(BroadbandRechargeActivity activity, boolean reset,
                                AlertDialog dialog) {
        this.activity = activity;
        this.reset = reset;
        this.dialog = dialog;
    }
}
