/*
 * Handles the confirm button of a broadband bill dialog. If the extra PIN row is visible and
 * empty, it marks the field with an error and leaves the dialog open. Otherwise it sends a
 * "RECHARGE" request through BroadbandRechargeActivity.submitRecharge, using the login values from
 * the holder, the ten detail text views and the extra input. It also passes the due amount,
 * reference id and bill id captured at construction, then dismisses the dialog.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.View;

public class BroadbandRechargeClickListener implements View.OnClickListener {


    public final BroadbandResponseListener holder;
    public final String dueAmount;
    public final String referenceId;
    public final String billId;
    public final AlertDialog dialog;

    public BroadbandRechargeClickListener(BroadbandResponseListener holder, String dueAmount, String referenceId, String billId, AlertDialog dialog) {
        this.holder = holder;
        this.dueAmount = dueAmount;
        this.referenceId = referenceId;
        this.billId = billId;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View view) {
        boolean rechargeError = false;
        // The PIN is only required while extraLayout is visible. When the row is hidden, an empty
        // extra input passes and is sent as "".
        if (this.holder.activity.extraLayout.getVisibility() == View.VISIBLE && this.holder.activity.extraInput.getText().toString().length() == 0) {
            rechargeError = true;
            this.holder.activity.extraInput.setError("Pin Required");
        }
        if (!rechargeError) {
            // Arguments are positional: detail 1, the "RECHARGE" type, details 2 to 4, the extra
            // input, details 5 to 10, then due amount, reference id, bill id, two empty strings
            // and the URL. This order must match submitRecharge's parameters.
            BroadbandRechargeActivity.submitRecharge(holder.activity,holder.loginId,holder.loginPassword, holder.androidId,BroadbandRechargeActivity.getDetailTextView1(holder.activity).getText().toString(),"RECHARGE",
                    BroadbandRechargeActivity.getDetailTextView2(holder.activity).getText().toString(), BroadbandRechargeActivity.getDetailTextView3(holder.activity).getText().toString(),
                    BroadbandRechargeActivity.getDetailTextView4(holder.activity).getText().toString(), holder.activity.extraInput.getText().toString(), BroadbandRechargeActivity.getDetailTextView5(holder.activity).getText().toString(),
                    BroadbandRechargeActivity.getDetailTextView6(holder.activity).getText().toString(), BroadbandRechargeActivity.getDetailTextView7(holder.activity).getText().toString(),
                    BroadbandRechargeActivity.getDetailTextView8(holder.activity).getText().toString(), BroadbandRechargeActivity.getDetailTextView9(holder.activity).getText().toString(),
                    BroadbandRechargeActivity.getDetailTextView10(holder.activity).getText().toString(),
                    dueAmount,referenceId,billId,"","",BroadbandRechargeActivity.rechargeUrl);
            // Dismissed only after the submit call, so a failed PIN check keeps the dialog and its
            // error visible.
            dialog.dismiss();
        }
    }
}
