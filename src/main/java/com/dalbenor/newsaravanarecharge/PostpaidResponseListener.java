/*
 * Drives the postpaid bill flow on PostpaidRechargeActivity from server replies. onResponse
 * dispatches on StatusType after a SUCCESS Status. showBill copies a fetched bill into the
 * activity's fields and form. showConfirm builds the confirm dialog, whose buttons get
 * PostpaidConfirmListener and DismissDialogListener. showList rebuilds the recent-recharges
 * adapter. The helpers return nothing and instead write into public fields of the activity. Every
 * helper throws on a missing key, which onResponse turns into the EX003 dialog.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Response;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Handles the postpaid screen's replies from Android/Recharge, Android/RechargeList and
 * Android/Compliant by their StatusType: the bill (GETBILL) filled into the form, the confirm
 * dialog that asks for the PIN, the payment result, the recent list and the complaint result.
 * Every reply ends with loading cleared.
 */
public class PostpaidResponseListener implements Response.Listener<String> {
    public final PostpaidRechargeActivity activity;
    public final String agentId;
    public final String agentKey;
    public final String deviceId;

    public PostpaidResponseListener(PostpaidRechargeActivity activity, String agentId, String agentKey, String deviceId) {
        this.activity = activity;
        this.agentId = agentId;
        this.agentKey = agentKey;
        this.deviceId = deviceId;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("Status");
            String statusDescription = jsonObject.getString("StatusDescription");
            String statusType = jsonObject.getString("StatusType");
            if (status.equals("SUCCESS")) {
                if (statusType.equals("GETBILL")) {
                    showBill(jsonObject);
                } else if (statusType.equals("RECHARGELIST")) {
                    showList(jsonObject);
                } else if (statusType.equals("CONFIRM")) {
                    showConfirm(jsonObject);
                } else if (statusType.equals("RECHARGE")) {
                    // The new balances are copied into the application-wide MyCloudValues. A
                    // failure here, such as a missing DMRBalance key, is ignored so that the
                    // result dialog and the list still show.
                    try {
                        MyCloudValues myCloud = (MyCloudValues) activity.getApplication();
                        myCloud.balance = jsonObject.getString("Balance");
                        myCloud.dmrBalance = jsonObject.getString("DMRBalance");
                    } catch (Exception ex) {
                    }
                    PostpaidRechargeActivity.showResponseDialog(activity, "RECHARGE RESPONSE", statusDescription, false);
                    // A RECHARGE reply also carries RechargesList, so the recent list is refreshed
                    // right after the result dialog opens.
                    showList(jsonObject);
                } else if (statusType.equals("COMPLIANT")) {
                    PostpaidRechargeActivity.showResponseDialog(activity, "COMPLIANT RESPONSE", statusDescription, false);
                }
            } else {
                // Every non-SUCCESS reply uses this title, including a failed bill fetch or a
                // failed complaint.
                PostpaidRechargeActivity.showResponseDialog(activity, "RECHARGE RESPONSE", statusDescription, true);
            }
        } catch (Exception ex) {
            // The exception's message is put in front of the fixed code, so the dialog shows the
            // parser's own reason along with EX003.
            PostpaidRechargeActivity.showResponseDialog(activity, "ERROR", ex.getMessage() + " Error Occured EX003", true);
        }
        // A SUCCESS reply with an unknown StatusType changes nothing else but still reaches this
        // line.
        activity.setLoading(false);
    }

    /**
     * Shows the bill and keeps its values where Submit sends them back: extraDetail1 bill id, 2 bill
     * number, 3 bill date, 4 bill period, 5 due amount, 6 due date, 7 reference id.
     */
    private void showBill(JSONObject bill) throws Exception {
        // Keys are read one by one with getString. A missing key throws after the earlier fields
        // are already set, and the form views are then left unchanged.
        activity.customerName = bill.getString("CustomerName");
        activity.extraDetail1 = bill.getString("BillID");
        activity.extraDetail2 = bill.getString("BillNumber");
        activity.extraDetail3 = bill.getString("BillDate");
        activity.extraDetail4 = bill.getString("BillPeriod");
        activity.extraDetail5 = bill.getString("DueAmount");
        activity.extraDetail6 = bill.getString("DueDate");
        activity.extraDetail7 = bill.getString("ReferenceID");
        activity.customerNameInput.setText(activity.customerName);
        // The amount field starts at the due amount, extraDetail5.
        activity.amountInput.setText(activity.extraDetail5);
        activity.billDetailsView.setText("Customer Name : " + activity.customerName
                + "\nBill Number : " + activity.extraDetail2
                + "\nBill Date : " + activity.extraDetail3
                + "\nBill Period : " + activity.extraDetail4
                + "\nDue Date : " + activity.extraDetail6
                + "\nDue Amount : " + activity.extraDetail5);
    }

    private void showList(JSONObject jsonObject) throws Exception {
        // The layout manager and adapter are replaced on each call, so the list shows only the
        // latest RechargesList.
        activity.reportRecyclerView.setLayoutManager(new LinearLayoutManager(activity.context));
        activity.reportRecyclerView.setAdapter(activity.new RechargeReportAdapter(activity.context,
                new Gson().fromJson(jsonObject.getJSONArray("RechargesList").toString(), new RechargeListTypeToken2(this).getType())));
    }

    /**
     * Shows the details to confirm in the views PostpaidConfirmListener reads back, and the PIN
     * field when the reply asks for it.
     */
    private void showConfirm(JSONObject jsonObject) throws Exception {
        // Inflated with no parent, since the view becomes the dialog's content through
        // builder.setView.
        View view = LayoutInflater.from(activity.context).inflate(R.layout.confirmpostpaidrecharge, null);
        // The views are kept in activity fields instead of locals, so code outside this method can
        // reach the shown values and the PIN field through the activity.
        activity.headerView = view.findViewById(R.id.textView_ConfirmPostpaidRecharge_MobileNumberV);
        activity.footerView = view.findViewById(R.id.textView_ConfirmPostpaidRecharge_OperatorNameV);
        activity.titleView = view.findViewById(R.id.textView_ConfirmPostpaidRecharge_CustomerMobileNumberV);
        activity.subtitleView = view.findViewById(R.id.textView_ConfirmPostpaidRecharge_CustomerNameV);
        activity.amountView = view.findViewById(R.id.textView_ConfirmPostpaidRecharge_BillNumberV);
        activity.dueDateView = view.findViewById(R.id.textView_ConfirmPostpaidRecharge_BillDateV);
        activity.statusView = view.findViewById(R.id.textView_ConfirmPostpaidRecharge_BillPeriodV);
        activity.balanceView = view.findViewById(R.id.textView_ConfirmPostpaidRecharge_DueDateV);
        activity.customerView = view.findViewById(R.id.textView_ConfirmPostpaidRecharge_DueAmountV);
        activity.referenceView = view.findViewById(R.id.textView_ConfirmPostpaidRecharge_ReferenceIDV);
        activity.dateView = view.findViewById(R.id.textView_ConfirmPostpaidRecharge_AmountV);
        activity.remarksInput = view.findViewById(R.id.textInputEditText_ConfirmPostpaidRecharge_PinNumber);
        activity.remarksInputLayout = view.findViewById(R.id.textInputLayout_ConfirmPostpaidRecharge_PinNumber);
        activity.shareButton = view.findViewById(R.id.button_ConfirmPostpaidRecharge_Submit);
        activity.retryButton = view.findViewById(R.id.button_ConfirmPostpaidRecharge_Cancel);

        activity.headerView.setText(jsonObject.getString("MobileNumber"));
        activity.footerView.setText(jsonObject.getString("OperatorName"));
        activity.titleView.setText(jsonObject.getString("CustomerMobileNumber"));
        activity.subtitleView.setText(jsonObject.getString("CustomerName"));
        activity.amountView.setText(jsonObject.getString("BillNumber"));
        activity.dueDateView.setText(jsonObject.getString("BillDate"));
        activity.statusView.setText(jsonObject.getString("BillPeriod"));
        activity.balanceView.setText(jsonObject.getString("DueDate"));
        activity.customerView.setText(jsonObject.getString("DueAmount"));
        activity.referenceView.setText(jsonObject.getString("ReferenceID"));
        activity.dateView.setText(jsonObject.getString("Amount"));
        activity.remarksInput.setText("");
        // getBoolean throws when PinRequired is absent, and then no dialog is built. When
        // PinRequired is false, GONE hides the PIN field and it takes no space.
        activity.remarksInputLayout.setVisibility(jsonObject.getBoolean("PinRequired") ? View.VISIBLE : View.GONE);
        activity.remarksInput.addTextChangedListener(new PinEntryWatcher(this));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
        builder.setView(view);
        // Not cancelable, so the back key and outside taps leave it open.
        builder.setCancelable(false);
        AlertDialog confirmDialog = builder.create();
        // The button listeners are set after show on the same thread, so no tap can arrive before
        // they exist.
        confirmDialog.show();
        // The due amount, reference id and bill id go back in the request's last bill slots.
        activity.shareButton.setOnClickListener(new PostpaidConfirmListener(this, jsonObject.getString("DueAmount"),
                jsonObject.getString("ReferenceID"), jsonObject.getString("BillID"), confirmDialog));
        // Cancel is handed the same dialog instance as Submit.
        activity.retryButton.setOnClickListener(new DismissDialogListener(this, confirmDialog));
    }
}
