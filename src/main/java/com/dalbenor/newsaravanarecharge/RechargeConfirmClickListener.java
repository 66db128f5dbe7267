package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.View;

public class RechargeConfirmClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public final MoneyTransferResponseHandler handler;

    @Override
    public void onClick(View view) {
        boolean cancel = false;

        if (this.handler.activity.mobileInputLayout.getVisibility() == View.VISIBLE) {
            if (this.handler.activity.remarksInput.getText().toString().length() == 0) {
                this.handler.activity.remarksInput.setError("Pin Required");
                cancel = true;
            }
        }

        if (!cancel) {
            MoneyTransferActivity.submitMoneyTransfer(handler.activity, handler.username,
                    handler.password,
                    handler.androidId,
                    handler.mobileNumber,
                    handler.activity.remitterMobileView.getText().toString(),
                    handler.activity.remitterTitleView.getText().toString(),
                    handler.activity.beneficiaryNameView.getText().toString(),
                    handler.activity.ifscView.getText().toString(),
                    handler.activity.accountNumberView.getText().toString(),
                    handler.activity.bankNameView.getText().toString(),
                    handler.activity.remarksInput.getText().toString(),
                    handler.customerMobileNumber,
                    "RECHARGE",
                            "",
                            "",
                            MoneyTransferActivity.rechargeUrl,
                            dialog);
            dialog.dismiss();
        }
    }

    public RechargeConfirmClickListener(MoneyTransferResponseHandler handler, AlertDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }
}
