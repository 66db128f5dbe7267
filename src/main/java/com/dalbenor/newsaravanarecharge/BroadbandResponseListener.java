/*
 * Volley success listener for the broadband screen. Like the electricity handler, it parses the
 * JSON reply, branches on Status and StatusType, and writes its results into the activity, here
 * through static setters and getters of BroadbandRechargeActivity. showBill stores the bill for
 * the next submit, showPlans and showConfirm build dialogs whose buttons get their own listener
 * classes, and showList replaces the report adapter. The login id, password and device id are not
 * read in this class; the confirm dialog's listeners receive this instance.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.List;

/**
 * Handles the broadband screen's replies from Android/Recharge, Android/PlanList,
 * Android/RechargeList and Android/Compliant by their StatusType: the bill (GETBILL) filled into
 * the form, EMSBROADBAND's plans in a dialog, the confirm dialog that asks for the PIN, the payment
 * result, the recent list and the complaint result. Every reply ends with loading cleared.
 */
public class BroadbandResponseListener implements com.android.volley.Response.Listener<String> {
    public final BroadbandRechargeActivity activity;
    public final String loginId;
    public final String loginPassword;
    public final String androidId;

    public BroadbandResponseListener(BroadbandRechargeActivity activity, String loginId, String loginPassword, String androidId) {
        this.activity = activity;
        this.loginId = loginId;
        this.loginPassword = loginPassword;
        this.androidId = androidId;
    }

    @Override
    public void onResponse(String response) {
        try {
            // A reply missing Status, StatusDescription or StatusType throws here, and the catch
            // shows EX003 instead of any result.
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("Status");
            String statusDescription = jsonObject.getString("StatusDescription");
            String statusType = jsonObject.getString("StatusType");
            // Exact match only: any other Status shows StatusDescription as an error titled
            // RECHARGE RESPONSE, whatever the request was.
            if (status.equals("SUCCESS")) {
                // A SUCCESS reply with a StatusType that no branch matches changes nothing but the
                // loading state.
                if (statusType.equals("GETBILL")) {
                    showBill(jsonObject);
                } else if (statusType.equals("PLANLIST")) {
                    // This branch does not check the operator, so a PLANLIST reply for any
                    // operator opens the plan dialog.
                    showPlans(jsonObject);
                } else if (statusType.equals("RECHARGELIST")) {
                    // Converted before showList runs, so a malformed array throws before the
                    // adapter is touched and the old list stays.
                    showList(new Gson().fromJson(jsonObject.getJSONArray("RechargesList").toString(), new RechargeReportTypeTokenB(this).getType()));
                } else if (statusType.equals("CONFIRM")) {
                    showConfirm(jsonObject);
                } else if (statusType.equals("RECHARGE")) {
                    // Has its own catch, so a reply without Balance or DMRBalance, or an
                    // application that is not a MyCloudValues, still gets the result dialog and
                    // the list.
                    try {
                        MyCloudValues myCloud = (MyCloudValues) activity.getApplication();
                        myCloud.balance = jsonObject.getString("Balance");
                        myCloud.dmrBalance = jsonObject.getString("DMRBalance");
                    } catch (Exception ex) {
                    }
                    BroadbandRechargeActivity.showResponseDialog(activity, "RECHARGE RESPONSE", statusDescription, false);
                    // Read after the result dialog is shown: a reply missing RechargesList shows
                    // that dialog and then the EX003 error as well.
                    showList(new Gson().fromJson(jsonObject.getJSONArray("RechargesList").toString(), new RechargeReportTypeTokenC(this).getType()));
                } else if (statusType.equals("COMPLIANT")) {
                    BroadbandRechargeActivity.showResponseDialog(activity, "COMPLIANT RESPONSE", statusDescription, false);
                }
            } else {
                BroadbandRechargeActivity.showResponseDialog(activity, "RECHARGE RESPONSE", statusDescription, true);
            }
        } catch (Exception ex) {
            BroadbandRechargeActivity.showResponseDialog(activity, "ERROR", ex.getMessage() + " Error Occured EX003", true);
        }
        // Kept outside the try, so an exception in any branch can't leave the loading state set.
        BroadbandRechargeActivity.setLoadingFor(activity, false);
    }

    /**
     * Shows the bill and keeps its values where Submit sends them back: accountNumberValue as the
     * bill number, numberValue the bill date, extraValue1 the bill period, extraValue2 the due date,
     * extraValue3 the due amount, extraValue4 the reference id and billAmount the bill id.
     */
    private void showBill(JSONObject bill) throws Exception {
        // Every value is stored before any view changes. A missing key throws part-way, leaving
        // some stored values from the new bill while the views still show the old one.
        BroadbandRechargeActivity.setCustomerName(activity, bill.getString("CustomerName"));
        BroadbandRechargeActivity.setAccountValue(activity, bill.getString("BillNumber"));
        BroadbandRechargeActivity.setNumberValue(activity, bill.getString("BillDate"));
        BroadbandRechargeActivity.setExtraValue1(activity, bill.getString("BillPeriod"));
        BroadbandRechargeActivity.setExtraValue2(activity, bill.getString("DueDate"));
        BroadbandRechargeActivity.setExtraValue3(activity, bill.getString("DueAmount"));
        BroadbandRechargeActivity.setExtraValue4(activity, bill.getString("ReferenceID"));
        BroadbandRechargeActivity.setBillAmount(activity, bill.getString("BillID"));
        BroadbandRechargeActivity.getCustomerNameInput(activity).setText(bill.getString("CustomerName"));
        // The amount field starts at the due amount, read again from the reply rather than from
        // the stored value.
        BroadbandRechargeActivity.getAmountInput(activity).setText(bill.getString("DueAmount"));
        // The summary leaves out the reference id and the bill id, which are only stored.
        BroadbandRechargeActivity.getBillDetailsView(activity).setText("Customer Name : " + bill.getString("CustomerName")
                + "\nBill Number : " + bill.getString("BillNumber")
                + "\nBill Date : " + bill.getString("BillDate")
                + "\nBill Period : " + bill.getString("BillPeriod")
                + "\nDue Date : " + bill.getString("DueDate")
                + "\nDue Amount : " + bill.getString("DueAmount"));
    }

    /** Lists the operator's plans in a dialog; a tapped plan's price goes into the amount. */
    private void showPlans(JSONObject jsonObject) throws Exception {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // MyPlanReportItem objects rather than generic maps.
        List<MyPlanReportItem> plans = new Gson().fromJson(jsonObject.getJSONArray("PlanList").toString(),
                new TypeToken<List<MyPlanReportItem>>() {
                }.getType());
        // An empty PlanList still opens the dialog, with no rows.
        View view = LayoutInflater.from(activity.context).inflate(R.layout.myplanlist, null);
        RecyclerView planList = view.findViewById(R.id.recyclerView_MyPlanList);
        planList.setLayoutManager(new LinearLayoutManager(activity.context));
        planList.setAdapter(activity.new MyPlanListAdapter(activity.context, plans));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
        builder.setTitle("Plans");
        builder.setView(view);
        // Stored on the activity because BroadbandPlanClickListener dismisses activity.dialog
        // after a tap. The dialog stays cancelable, so Back closes it without choosing a plan.
        activity.dialog = builder.create();
        activity.dialog.show();
    }

    /**
     * Sets a new layout manager and a new adapter each time, so the shown list is replaced.
     * RechargeReportAdapter is an inner class of the activity, hence activity.new.
     */
    private void showList(List<RechargeReportItem> recharges) {
        activity.getRecyclerView().setLayoutManager(new LinearLayoutManager(activity.context));
        activity.getRecyclerView().setAdapter(activity.new RechargeReportAdapter(activity.context, recharges));
    }

    /**
     * Shows the details to confirm in detailTextView1..12, which BroadbandRechargeClickListener
     * reads back, and the PIN field when the reply asks for it.
     */
    private void showConfirm(JSONObject jsonObject) throws Exception {
        // Inflated with a null parent, so the view is sized by the dialog that hosts it.
        View view = LayoutInflater.from(activity.context).inflate(R.layout.confirmbroadbandrecharge, null);
        // Each setter stores the view on the activity and returns it, so the view can be filled in
        // the same statement. The view ids don't match the JSON keys: the account number view gets
        // MobileNumber and the number view gets LandlineNumber.
        BroadbandRechargeActivity.setDetailTextView1(activity, view.findViewById(R.id.textView_ConfirmBroadbandRecharge_OperatorNameV))
                .setText(jsonObject.getString("OperatorName"));
        BroadbandRechargeActivity.setDetailTextView2(activity, view.findViewById(R.id.textView_ConfirmBroadbandRecharge_AccountNumberV))
                .setText(jsonObject.getString("MobileNumber"));
        BroadbandRechargeActivity.setDetailTextView3(activity, view.findViewById(R.id.textView_ConfirmBroadbandRecharge_NumberV))
                .setText(jsonObject.getString("LandlineNumber"));
        BroadbandRechargeActivity.setDetailTextView4(activity, view.findViewById(R.id.textView_ConfirmBroadbandRecharge_AmountV))
                .setText(jsonObject.getString("Amount"));
        BroadbandRechargeActivity.setDetailTextView5(activity, view.findViewById(R.id.textView_ConfirmBroadbandRecharge_CustomerMobileNumberV))
                .setText(jsonObject.getString("CustomerMobileNumber"));
        BroadbandRechargeActivity.setDetailTextView6(activity, view.findViewById(R.id.textView_ConfirmBroadbandRecharge_CustomerNameV))
                .setText(jsonObject.getString("CustomerName"));
        BroadbandRechargeActivity.setDetailTextView7(activity, view.findViewById(R.id.textView_ConfirmBroadbandRecharge_BillNumberV))
                .setText(jsonObject.getString("BillNumber"));
        BroadbandRechargeActivity.setDetailTextView8(activity, view.findViewById(R.id.textView_ConfirmBroadbandRecharge_BillDateV))
                .setText(jsonObject.getString("BillDate"));
        BroadbandRechargeActivity.setDetailTextView9(activity, view.findViewById(R.id.textView_ConfirmBroadbandRecharge_BillPeriodV))
                .setText(jsonObject.getString("BillPeriod"));
        BroadbandRechargeActivity.setDetailTextView10(activity, view.findViewById(R.id.textView_ConfirmBroadbandRecharge_DueDateV))
                .setText(jsonObject.getString("DueDate"));
        BroadbandRechargeActivity.setDetailTextView11(activity, view.findViewById(R.id.textView_ConfirmBroadbandRecharge_DueAmountV))
                .setText(jsonObject.getString("DueAmount"));
        BroadbandRechargeActivity.setDetailTextView12(activity, view.findViewById(R.id.textView_ConfirmBroadbandRecharge_ReferenceIDV))
                .setText(jsonObject.getString("ReferenceID"));
        TextInputEditText pinInput = BroadbandRechargeActivity.setExtraInput(activity, view.findViewById(R.id.textInputEditText_ConfirmBroadbandRecharge_PinNumber));
        TextInputLayout pinLayout = BroadbandRechargeActivity.setExtraLayout(activity, view.findViewById(R.id.textInputLayout_ConfirmBroadbandRecharge_PinNumber));
        pinInput.setText("");
        // getBoolean throws on a missing or unreadable PinRequired before the dialog is created,
        // so no half-built dialog appears.
        pinLayout.setVisibility(jsonObject.getBoolean("PinRequired") ? View.VISIBLE : View.GONE);
        MaterialButton payButton = BroadbandRechargeActivity.setOkButtonA(activity, view.findViewById(R.id.button_ConfirmBroadbandRecharge_Submit));
        // Color.parseColor throws on a colour string it can't read, which stops the dialog from
        // appearing and shows EX003; the four button colours come from the activity's getters.
        payButton.setBackgroundColor(Color.parseColor(BroadbandRechargeActivity.getSubmitButtonColor(activity)));
        payButton.setTextColor(Color.parseColor(BroadbandRechargeActivity.getSubmitTextColor(activity)));
        MaterialButton cancelButton = BroadbandRechargeActivity.setOkButtonB(activity, view.findViewById(R.id.button_ConfirmBroadbandRecharge_Cancel));
        cancelButton.setBackgroundColor(Color.parseColor(BroadbandRechargeActivity.getCancelButtonColor(activity)));
        cancelButton.setTextColor(Color.parseColor(BroadbandRechargeActivity.getCancelTextColor(activity)));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
        builder.setView(view);
        // Not cancelable: Back and taps outside are ignored, so only Pay or Cancel close it.
        builder.setCancelable(false);
        AlertDialog confirmDialog = builder.create();
        // The button listeners are set right after show in the same main-thread call, so no tap is
        // handled before they exist.
        confirmDialog.show();
        // The due amount, reference id and bill id go back in the request's last bill slots.
        payButton.setOnClickListener(new BroadbandRechargeClickListener(this, jsonObject.getString("DueAmount"),
                jsonObject.getString("ReferenceID"), jsonObject.getString("BillID"), confirmDialog));
        cancelButton.setOnClickListener(new BroadbandDismissListener(this, confirmDialog));
    }
}
