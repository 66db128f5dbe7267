/*
 * Click handler for a dialog button on the electricity recharge screen. When keepInputs is false,
 * it resets the whole form before dismissing the dialog: spinners, inputs, error marks, detail
 * texts, pending values and the required and validate flags. When keepInputs is true, it only
 * dismisses.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.View;

public class ResetElectricityFormClickListener implements View.OnClickListener {
    public final ElectricityRechargeActivity owner;
    public final boolean keepInputs;
    public final AlertDialog dialog;

    public ResetElectricityFormClickListener(ElectricityRechargeActivity owner, boolean keepInputs, AlertDialog dialog) {
        this.owner = owner;
        this.keepInputs = keepInputs;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!keepInputs) {
            // setSelection with animate true moves both spinners back to their first entry.
            owner.operatorSpinner.setSelection(0, true);
            owner.regionSpinner.setSelection(0, true);
            owner.serviceNumberInput.setText("");
            owner.customerNameInput.setText("");
            owner.customerMobileInput.setText("");
            owner.amountInput.setText("");

            // Errors are cleared separately because emptying the text does not remove an error
            // mark.
            owner.customerMobileInput.setError(null);
            owner.customerNameInput.setError(null);
            owner.serviceNumberInput.setError(null);
            owner.amountInput.setError(null);

            owner.regionDetailsText.setText("");
            owner.billDetailsText.setText("");

            owner.pendingCustomerName = "";
            owner.extraValueA = "";
            owner.extraValueB = "";
            owner.extraValueC = "";
            owner.extraValueD = "";
            owner.extraValueF = "";
            owner.extraValueE = "";
            owner.extraValueG = "";

            // All required and validate flags return to false, so any later submission must set
            // them again.
            owner.serviceNumberRequired = false;
            owner.customerNameRequired = false;
            owner.customerMobileRequired = false;

            owner.serviceNumberValidate = false;
            owner.customerNameValidate = false;
            owner.customerMobileValidate = false;
            owner.amountValidate = false;
        }
        // The dialog is dismissed in both modes.
        dialog.dismiss();
    }
}
