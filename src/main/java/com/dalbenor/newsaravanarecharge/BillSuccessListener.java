/*
 * Volley success listener for every electricity request. It parses the reply as JSON, branches on
 * Status and StatusType, and writes its results into the activity's public fields and views.
 * showBill stores the fetched bill for the form's later submit; showConfirm builds a modal dialog
 * whose Pay button calls sendRechargeRequest again with this listener's login values; showList
 * replaces the report adapter. The login id, password and device id are kept only to feed that
 * second request.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Response;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * Handles the electricity screen's replies from Android/Recharge, Android/RechargeList and
 * Android/Compliant by their StatusType: the bill (GETBILL) filled into the form, the confirm
 * dialog that asks for the PIN and pays (RECHARGE), the payment result, the recent list and the
 * complaint result. Every reply ends with the progress cleared.
 */
public class BillSuccessListener implements Response.Listener<String> {
    public final ElectricityRechargeActivity activity;
    /**
     * Login values for the RECHARGE request sent from the confirm dialog; nothing else here reads
     * them.
     */
    public final String userId;
    public final String userPassword;
    public final String deviceId;

    public BillSuccessListener(ElectricityRechargeActivity activity, String userId, String userPassword, String deviceId) {
        this.activity = activity;
        this.userId = userId;
        this.userPassword = userPassword;
        this.deviceId = deviceId;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString throws JSONException when a key is missing, so a reply without Status,
            // StatusDescription or StatusType falls to the catch and shows the EX003 dialog.
            String status = jsonObject.getString("Status");
            String statusDescription = jsonObject.getString("StatusDescription");
            String statusType = jsonObject.getString("StatusType");
            // The comparison is exact and case-sensitive: FAILED or even success shows
            // StatusDescription as an error dialog.
            if (status.equals("SUCCESS")) {
                // A SUCCESS reply whose StatusType matches no branch only clears the progress.
                if (statusType.equals("GETBILL")) {
                    showBill(jsonObject);
                } else if (statusType.equals("RECHARGELIST")) {
                    // RECHARGELIST and RECHARGE use different token classes for the same
                    // RechargesList array; both go through showList.
                    showList(jsonObject, new RechargeReportListTypeToken(this).getType());
                } else if (statusType.equals("CONFIRM")) {
                    showConfirm(jsonObject);
                } else if (statusType.equals("RECHARGE")) {
                    // The balance update has its own catch, so a reply without Balance or
                    // DMRBalance still shows the result and the list. If Balance is present but
                    // DMRBalance is not, balance is updated and dmrBalance keeps its old value.
                    try {
                        // If the application is not a MyCloudValues, the ClassCastException is
                        // caught by the same inner catch and the balances stay unchanged.
                        MyCloudValues myCloud = (MyCloudValues) activity.getApplication();
                        myCloud.balance = jsonObject.getString("Balance");
                        myCloud.dmrBalance = jsonObject.getString("DMRBalance");
                    } catch (Exception ex) {
                    }
                    ElectricityRechargeActivity.showResponseDialog(activity, "RECHARGE RESPONSE", statusDescription, false);
                    // The list is read after the result dialog is shown. A reply missing
                    // RechargesList shows that dialog and then the EX003 error dialog as well.
                    showList(jsonObject, new RechargeReportTypeToken4(this).getType());
                } else if (statusType.equals("COMPLIANT")) {
                    ElectricityRechargeActivity.showResponseDialog(activity, "COMPLIANT RESPONSE", statusDescription, false);
                }
            } else {
                // Any status other than SUCCESS is titled RECHARGE RESPONSE, even for a bill
                // fetch, a list or a complaint.
                ElectricityRechargeActivity.showResponseDialog(activity, "RECHARGE RESPONSE", statusDescription, true);
            }
        } catch (Exception ex) {
            // getMessage may return null, which string concatenation shows as the word null before
            // the code.
            ElectricityRechargeActivity.showResponseDialog(activity, "ERROR", ex.getMessage() + " Error Occured EX003", true);
        }
        // Placed after the catch rather than inside the try, so no branch, not even one that
        // throws, can leave the progress showing.
        activity.showProgress(false);
    }

    /**
     * Shows the bill and keeps its values where Submit sends them back: extraValueA bill id, B bill
     * number, C bill date, D bill period, E due amount, F due date, G reference id.
     */
    private void showBill(JSONObject bill) throws Exception {
        // Each value is stored before any view is touched. A missing key throws part-way: the
        // fields set so far hold the new bill while the views still show the old one, and
        // onResponse reports EX003.
        activity.pendingCustomerName = bill.getString("CustomerName");
        activity.extraValueA = bill.getString("BillID");
        activity.extraValueB = bill.getString("BillNumber");
        activity.extraValueC = bill.getString("BillDate");
        activity.extraValueD = bill.getString("BillPeriod");
        activity.extraValueE = bill.getString("DueAmount");
        activity.extraValueF = bill.getString("DueDate");
        activity.extraValueG = bill.getString("ReferenceID");
        activity.customerNameInput.setText(activity.pendingCustomerName);
        // The amount field starts at the due amount.
        activity.amountInput.setText(activity.extraValueE);
        // The summary leaves out the reference id and the bill id, which are kept only in
        // extraValueG and extraValueA.
        activity.billDetailsText.setText("Customer Name : " + activity.pendingCustomerName
                + "\nBill Number : " + activity.extraValueB
                + "\nBill Date : " + activity.extraValueC
                + "\nBill Period : " + activity.extraValueD
                + "\nDue Date : " + activity.extraValueF
                + "\nDue Amount : " + activity.extraValueE);
    }

    /**
     * Each call sets a new layout manager and a new adapter, so the shown list is replaced, not
     * appended to.
     */
    private void showList(JSONObject jsonObject, Type type) throws Exception {
        activity.reportRecycler.setLayoutManager(new LinearLayoutManager(activity.context));
        // ReportAdapter is an inner class of the activity, hence activity.new. The array goes back
        // to a string for Gson, which maps it with the given Type; an empty array gives an empty
        // list and an empty report.
        activity.reportRecycler.setAdapter(activity.new ReportAdapter(activity.context,
                new Gson().fromJson(jsonObject.getJSONArray("RechargesList").toString(), type)));
    }

    /**
     * Shows the payment to confirm, with the PIN field when the reply asks for it. Pay sends it
     * back as RECHARGE with the PIN; Cancel only closes the dialog.
     */
    private void showConfirm(JSONObject jsonObject) throws Exception {
        View view = LayoutInflater.from(activity.context).inflate(R.layout.confirmelectricityrecharge, null);
        // The views are stored on the activity, not in locals, because the Pay handler reads them
        // back. A later CONFIRM reply overwrites them with the newer dialog's views.
        activity.detailTextA = view.findViewById(R.id.textView_ConfirmElectricityRecharge_ServiceNumberV);
        activity.detailTextB = view.findViewById(R.id.textView_ConfirmElectricityRecharge_OperatorNameV);
        activity.detailTextC = view.findViewById(R.id.textView_ConfirmElectricityRecharge_CustomerMobileNumberV);
        activity.detailTextD = view.findViewById(R.id.textView_ConfirmElectricityRecharge_CustomerNameV);
        activity.detailTextE = view.findViewById(R.id.textView_ConfirmElectricityRecharge_BillNumberV);
        activity.detailTextF = view.findViewById(R.id.textView_ConfirmElectricityRecharge_BillDateV);
        activity.detailTextG = view.findViewById(R.id.textView_ConfirmElectricityRecharge_BillPeriodV);
        activity.detailTextH = view.findViewById(R.id.textView_ConfirmElectricityRecharge_DueDateV);
        activity.detailTextI = view.findViewById(R.id.textView_ConfirmElectricityRecharge_DueAmountV);
        activity.detailTextJ = view.findViewById(R.id.textView_ConfirmElectricityRecharge_ReferenceIDV);
        activity.detailTextK = view.findViewById(R.id.textView_ConfirmElectricityRecharge_AmountV);
        activity.spareInput = view.findViewById(R.id.textInputEditText_ConfirmElectricityRecharge_PinNumber);
        activity.spareInputLayout = view.findViewById(R.id.textInputLayout_ConfirmElectricityRecharge_PinNumber);
        activity.spareButtonA = view.findViewById(R.id.button_ConfirmElectricityRecharge_Submit);
        activity.spareButtonB = view.findViewById(R.id.button_ConfirmElectricityRecharge_Cancel);

        activity.detailTextA.setText(jsonObject.getString("MobileNumber"));
        activity.detailTextB.setText(jsonObject.getString("OperatorName"));
        activity.detailTextC.setText(jsonObject.getString("CustomerMobileNumber"));
        activity.detailTextD.setText(jsonObject.getString("CustomerName"));
        activity.detailTextE.setText(jsonObject.getString("BillNumber"));
        activity.detailTextF.setText(jsonObject.getString("BillDate"));
        activity.detailTextG.setText(jsonObject.getString("BillPeriod"));
        activity.detailTextH.setText(jsonObject.getString("DueDate"));
        activity.detailTextI.setText(jsonObject.getString("DueAmount"));
        activity.detailTextJ.setText(jsonObject.getString("ReferenceID"));
        activity.detailTextK.setText(jsonObject.getString("Amount"));
        activity.spareInput.setText("");
        // getBoolean throws if PinRequired is missing or can't be read as a boolean, which stops
        // this method before the dialog is built.
        activity.spareInputLayout.setVisibility(jsonObject.getBoolean("PinRequired") ? View.VISIBLE : View.GONE);
        // Held in a final local because no view shows the bill id, and the anonymous Pay handler
        // has to capture it.
        final String billId = jsonObject.getString("BillID");

        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
        builder.setView(view);
        // Not cancelable, so Back or a tap outside can't close it; only Pay with an acceptable
        // PIN, or Cancel, does.
        builder.setCancelable(false);
        final AlertDialog confirmDialog = builder.create();
        // Both button listeners are set in this same main-thread call, before any tap can be
        // handled.
        confirmDialog.show();
        activity.spareButtonA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pin = activity.spareInput.getText().toString();
                // A PIN is required only while the field is visible, which means PinRequired was
                // true. With the field hidden, an empty PIN is sent.
                if (activity.spareInputLayout.getVisibility() == View.VISIBLE && pin.isEmpty()) {
                    activity.spareInput.setError("Pin Required");
                    return;
                }
                // The bill's details go back in the order sendRechargeRequest hands them to BillRequest.
                ElectricityRechargeActivity.sendRechargeRequest(activity, userId, userPassword, deviceId,
                        activity.detailTextB.getText().toString(), "RECHARGE", activity.detailTextA.getText().toString(),
                        activity.detailTextK.getText().toString(), pin, activity.detailTextC.getText().toString(),
                        activity.detailTextD.getText().toString(), activity.detailTextE.getText().toString(),
                        activity.detailTextF.getText().toString(), activity.detailTextG.getText().toString(),
                        activity.detailTextH.getText().toString(), activity.detailTextI.getText().toString(),
                        activity.detailTextJ.getText().toString(), billId, "", "", ElectricityRechargeActivity.rechargeUrl);
                // Closed right after the request is started and before any reply arrives, so this
                // dialog can't send the payment a second time.
                confirmDialog.dismiss();
            }
        });
        // Cancel sends nothing; the bill fetched earlier stays in the activity's extraValue
        // fields.
        activity.spareButtonB.setOnClickListener(new BillDialogCloseListener(this, confirmDialog));
    }
}
