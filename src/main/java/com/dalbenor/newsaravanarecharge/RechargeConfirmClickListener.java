package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.View;

public class RechargeConfirmClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public final MoneyTransferResponseHandler holder;

    @Override
    public void onClick(View view) {
        boolean cancel = false;

        if (this.holder.activity.mobileInputLayout.getVisibility() == View.VISIBLE) {
            if (this.holder.activity.remarksInput.getText().toString().length() == 0) {
                this.holder.activity.remarksInput.setError("Pin Required");
                cancel = true;
            }
        }

        if (!cancel) {
            MoneyTransferActivity.submitMoneyTransfer(holder.activity, holder.username,
                    holder.password,
                    holder.androidId,
                    holder.mobileNumber,
                    holder.activity.remitterMobileView.getText().toString(),
                    holder.activity.remitterTitleView.getText().toString(),
                    holder.activity.beneficiaryNameView.getText().toString(),
                    holder.activity.ifscView.getText().toString(),
                    holder.activity.accountNumberView.getText().toString(),
                    holder.activity.bankNameView.getText().toString(),
                    holder.activity.remarksInput.getText().toString(),
                    holder.customerMobileNumber,
                    "RECHARGE",
                            "",
                            "",
                            MoneyTransferActivity.rechargeUrl,
                            dialog);
            dialog.dismiss();
        }
    }

    public RechargeConfirmClickListener(MoneyTransferResponseHandler holder, AlertDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }
}
