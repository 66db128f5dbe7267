/*
 * Click handler for a postpaid confirmation dialog button. With reset false, it clears the
 * postpaid form: operator back to the first entry, text inputs and their errors, bill details, the
 * extra detail values, and all bill and submit validation flags on the activity. It always
 * dismisses the dialog afterwards.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.View;

public class PostpaidResetClickListener implements View.OnClickListener {

    public final AlertDialog dialog;
    public final boolean reset;

    public final PostpaidRechargeActivity activity;

    @Override
    public void onClick(View view) {
        // Only reset false clears the form; reset true just closes the dialog and keeps what was
        // entered.
        if(!reset) {
            // The true argument asks the spinner to animate the change back to position 0.
            activity.operatorSpinner.setSelection(0, true);
            activity.mobileNumberInput.setText("");
            activity.customerNameInput.setText("");
            activity.customerMobileInput.setText("");
            activity.amountInput.setText("");

            // Errors are reset separately, since setting a field's text does not remove an error
            // message already shown on it.
            activity.customerMobileInput.setError(null);
            activity.customerNameInput.setError(null);
            activity.mobileNumberInput.setError(null);
            activity.amountInput.setError(null);

            activity.billDetailsView.setText("");

            // Setting these back to empty strings and false means nothing from the earlier bill
            // lookup remains for the next one.
            activity.customerName = "";
            activity.extraDetail1 = "";
            activity.extraDetail2 = "";
            activity.extraDetail3 = "";
            activity.extraDetail4 = "";
            activity.extraDetail6 = "";
            activity.extraDetail5 = "";
            activity.extraDetail7 = "";
            activity.mobileBillValidate = false;
            activity.customerNameBillValidate = false;
            activity.customerMobileBillValidate = false;
            activity.mobileSubmitValidate = false;
            activity.customerNameSubmitValidate = false;
            activity.customerMobileSubmitValidate = false;
            activity.amountSubmitValidate = false;
        }

        dialog.dismiss();
    }

    public PostpaidResetClickListener(PostpaidRechargeActivity activity, boolean reset,
                               AlertDialog dialog) {
        this.activity = activity;
        this.reset = reset;
        this.dialog = dialog;
    }
}
