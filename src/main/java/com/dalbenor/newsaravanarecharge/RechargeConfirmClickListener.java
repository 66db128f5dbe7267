/*
 * Confirm button for the money-transfer confirmation dialog. It first requires a pin when the pin
 * layout is showing. It then sends the transfer through MoneyTransferActivity, using the values
 * shown in the confirmation views plus the handler's credentials, request type and transfer mode,
 * and finally closes the dialog.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.View;

public class RechargeConfirmClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public final MoneyTransferResponseHandler handler;

    @Override
    public void onClick(View view) {
        boolean cancel = false;

        // A pin is required only while the confirm pin layout is visible; when that layout is
        // hidden, an empty remarks field is sent as it is.
        if (this.handler.activity.confirmPinLayout.getVisibility() == View.VISIBLE) {
            if (this.handler.activity.remarksInput.getText().toString().length() == 0) {
                this.handler.activity.remarksInput.setError("Pin Required");
                cancel = true;
            }
        }

        if (!cancel) {
            // The confirmation views' text is read at click time, so what the user sees is what
            // gets submitted; RECHARGE and rechargeUrl are fixed for this button.
            MoneyTransferActivity.submitMoneyTransfer(handler.activity, handler.username,
                    handler.password,
                    handler.androidId,
                    handler.requestType,
                    handler.activity.confirmAccountNumberView.getText().toString(),
                    handler.activity.confirmRemitterMobileView.getText().toString(),
                    handler.activity.confirmBankNameView.getText().toString(),
                    handler.activity.ifscView.getText().toString(),
                    handler.activity.confirmBeneficiaryNameView.getText().toString(),
                    handler.activity.confirmAmountView.getText().toString(),
                    handler.activity.remarksInput.getText().toString(),
                    handler.transferMode,
                    "RECHARGE",
                            "",
                            "",
                            MoneyTransferActivity.rechargeUrl,
                            dialog);
            // The dialog is dismissed only after a request is sent; with a missing pin it stays
            // open showing the error.
            dialog.dismiss();
        }
    }

    public RechargeConfirmClickListener(MoneyTransferResponseHandler handler, AlertDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }
}
