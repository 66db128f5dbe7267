/*
 * Drives the broadband bill screen under Robolectric, from the dashboard menu through fetching a
 * bill, confirming it and paying it with the PIN. It checks both the screen and the payments the
 * test's server records. The helpers build on one another: chooseOperator idles the looper so the
 * form gets laid out, confirmBill fills the form and waits for the confirm dialog, pay puts the
 * PIN in the screen's extra input before submitting, and waitForResponse waits on the response
 * dialog's message and then checks its title.
 */
package com.dalbenor.newsaravanarecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The broadband bill payment screen, opened from the dashboard's menu. */
public class BroadbandRechargeTest extends StandInTest {
    /**
     * Both values are known to the server: ACCOUNT has a bill of 1179.00, and EMS_CUSTOMER is
     * looked up when the customer ID field is left.
     */
    static final String ACCOUNT = "ACT100234567", EMS_CUSTOMER = "EMS4402117";

    /** Signs in and opens Broadband Bill from the dashboard's menu. */
    static BroadbandRechargeActivity openBroadband() {
        DashboardActivity dashboard = signIn();
        DashboardActivity.MenuAdapter menu = (DashboardActivity.MenuAdapter) ((RecyclerView) dashboard.findViewById(R.id.recyclerView_Dashboard_Menu)).getAdapter();
        for (int i = 0; i < menu.getItemCount(); i++) {
            // Clicks the matching menu entry through its listener with a null view; next then
            // takes the screen the dashboard started.
            if (menu.menuItems.get(i).name.equals("BroadbandRechargeActivity")) new DashboardMenuClickListener(menu, i).onClick(null);
        }
        BroadbandRechargeActivity screen = next(dashboard, BroadbandRechargeActivity.class);
        // The progress bar hides once the screen's first load is done, which the test uses as its
        // ready signal.
        waitFor("the banner", () -> screen.findViewById(R.id.progressBar_Broadband).getVisibility() == View.GONE);
        return screen;
    }

    /** Chooses the operator; its input setup lays the form out. */
    static void chooseOperator(BroadbandRechargeActivity screen, String operator) {
        screen.operatorSpinner.setSelection(screen.getOperatorNames().indexOf(operator));
        // The spinner's selection reaches the screen only when the main looper runs, so the looper
        // is idled here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitForLoading(BroadbandRechargeActivity screen, String what) {
        waitFor(what, () -> screen.findViewById(R.id.progressBar_Broadband).getVisibility() == View.GONE);
    }

    /** Fetches the ACT Fibernet bill, submits it for Ravi and waits for the confirm dialog. */
    static Dialog confirmBill(BroadbandRechargeActivity screen) {
        chooseOperator(screen, "ACT Fibernet");
        type(screen, R.id.textInputEditText_BroadbandRecharge_AccountNumber, ACCOUNT);
        click(screen, R.id.imageButton_BroadbandRecharge_GetBill);
        waitForLoading(screen, "the bill");
        type(screen, R.id.textInputEditText_BroadbandRecharge_CustomerMobileNumber, RAVI);
        click(screen, R.id.button_BroadbandRecharge_Submit);
        // Waits for a dialog that holds the confirm button, so an earlier dialog does not count.
        waitFor("the confirm dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.button_ConfirmBroadbandRecharge_Submit) != null);
        return ShadowDialog.getLatestDialog();
    }

    static void pay(BroadbandRechargeActivity screen, Dialog confirm, String pin) {
        // The PIN goes into the screen's extraInput before the confirm button reads it.
        screen.extraInput.setText(pin);
        confirm.findViewById(R.id.button_ConfirmBroadbandRecharge_Submit).performClick();
    }

    static void waitForResponse(BroadbandRechargeActivity screen, String title, String message) {
        // Polls until the response dialog's message equals the expected text, then checks the
        // title.
        waitFor("the response \"" + message + "\"", () -> screen.getResponseMessageView() != null
                && message.equals(screen.getResponseMessageView().getText().toString()));
        assertEquals(title, screen.getResponseTitleView().getText().toString());
    }

    static String shown(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String error(BroadbandRechargeActivity screen, int id) {
        CharSequence error = ((TextView) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void aBroadbandBillIsPaidWithThePinAndListed() {
        BroadbandRechargeActivity screen = openBroadband();
        assertTrue(text(screen, R.id.textView_BroadbandRecharge_NotificationText).startsWith("Broadband bills are paid"));
        Dialog confirm = confirmBill(screen);
        String bill = text(screen, R.id.textView_BroadbandRecharge_BillDetails);
        assertTrue(bill, bill.contains("Customer Name : Meena Sundaram") && bill.contains("Due Date : 18/11/2026"));
        assertEquals(ACCOUNT, shown(confirm.getWindow().getDecorView(), R.id.textView_ConfirmBroadbandRecharge_AccountNumberV));
        assertEquals("1179.00", shown(confirm.getWindow().getDecorView(), R.id.textView_ConfirmBroadbandRecharge_AmountV));
        pay(screen, confirm, RAVI_PIN);
        waitForResponse(screen, "RECHARGE RESPONSE", "Recharge of Rs 1179.00 to " + ACCOUNT + " is successful");
        // 1500.00 less the 1179.00 bill leaves 321.00.
        assertEquals("321.00", server.user(RAVI).get("Balance").getAsString());
        JsonObject payment = server.list("Recharges").get(0).getAsJsonObject();
        // The recharge record keeps the bill's values in numbered fields: Field2 holds the
        // customer name, Field6 the due date and Field7 the amount.
        assertEquals("BROADBAND", payment.get("OperatorType").getAsString());
        assertEquals(RAVI, payment.get("CustomerMobileNumber").getAsString());
        assertEquals("ACT-30877", payment.get("Field1").getAsString());
        assertEquals("Meena Sundaram", payment.get("Field2").getAsString());
        assertEquals("18/11/2026", payment.get("Field6").getAsString());
        assertEquals("1179.00", payment.get("Field7").getAsString());
        RecyclerView recent = screen.findViewById(R.id.recyclerView_BroadBand);
        waitFor("the recent payments", () -> recent.getChildCount() == 1);
        // The recent list shows the account number in the view laid out for a mobile number.
        assertEquals(ACCOUNT, shown(recent.getChildAt(0), R.id.textView_RechargeReportLayout_MobileNumberV));
        // OK on a successful result clears the form and the bill.
        screen.getResponseOkButton().performClick();
        assertEquals("", text(screen, R.id.textView_BroadbandRecharge_BillDetails));
        assertEquals("", text(screen, R.id.textInputEditText_BroadbandRecharge_AccountNumber));
    }

    @Test
    public void emsBroadbandShowsTheCustomersBillAndItsPlans() {
        BroadbandRechargeActivity screen = openBroadband();
        // This operator changes the form, so the account field's hint becomes Customer ID.
        chooseOperator(screen, "EMSBROADBAND");
        assertEquals("Customer ID", String.valueOf(((com.google.android.material.textfield.TextInputLayout)
                screen.findViewById(R.id.textInputLayout_BroadbandRecharge_AccountNumber)).getHint()));
        // Focus is taken first, so that moving it away afterwards counts as leaving the field.
        screen.accountNumberInput.requestFocus();
        type(screen, R.id.textInputEditText_BroadbandRecharge_AccountNumber, EMS_CUSTOMER);
        // Leaving the customer ID looks the customer up.
        screen.customerMobileInput.requestFocus();
        waitForLoading(screen, "the customer");
        assertEquals("Karthik Raja", text(screen, R.id.textInputEditText_BroadbandRecharge_CustomerName));
        assertEquals("9840012345", text(screen, R.id.textInputEditText_BroadbandRecharge_CustomerMobileNumber));
        // The lookup fills the name, mobile number and amount from the customer's record.
        assertEquals("799.00", text(screen, R.id.textInputEditText_BroadbandRecharge_Amount));
        // For this operator, Get Bill opens a plan list instead of fetching a bill.
        click(screen, R.id.imageButton_BroadbandRecharge_GetBill);
        waitFor("the plans", () -> screen.dialog != null && screen.dialog.isShowing());
        RecyclerView plans = screen.dialog.findViewById(R.id.recyclerView_MyPlanList);
        // Idling lets the RecyclerView lay out its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, plans.getChildCount());
        assertEquals("100 Mbps, unlimited data, 30 days", shown(plans.getChildAt(1), R.id.textView_MyPlanListLayout_Description));
        // Picking the first plan puts its price, 499, into the amount and closes the dialog.
        plans.getChildAt(0).findViewById(R.id.cardView_MyPlanListLayout_ID).performClick();
        assertEquals("499", text(screen, R.id.textInputEditText_BroadbandRecharge_Amount));
        assertFalse(screen.dialog.isShowing());
    }

    @Test
    public void aMissingOrWrongPinIsRefused() {
        BroadbandRechargeActivity screen = openBroadband();
        Dialog confirm = confirmBill(screen);
        pay(screen, confirm, "");
        // An empty PIN is stopped on the screen with a field error and never reaches the server.
        assertEquals("Pin Required", screen.extraInput.getError().toString());
        pay(screen, confirm, "9999");
        // A wrong PIN reaches the server and is refused there, so no money is taken and no
        // recharge is recorded.
        waitForResponse(screen, "RECHARGE RESPONSE", "Invalid Pin");
        assertEquals("1500.00", server.user(RAVI).get("Balance").getAsString());
        assertEquals(0, server.list("Recharges").size());
    }

    @Test
    public void requiredFieldsLeftEmptyShowTheScreensMessages() {
        BroadbandRechargeActivity screen = openBroadband();
        click(screen, R.id.imageButton_BroadbandRecharge_GetBill);
        // With no operator chosen, the check is a toast rather than a field error.
        assertTrue(ShadowToast.showedToast("Operator Required"));
        chooseOperator(screen, "ACT Fibernet");
        click(screen, R.id.imageButton_BroadbandRecharge_GetBill);
        assertEquals("Account NumberRequired", error(screen, R.id.textInputEditText_BroadbandRecharge_AccountNumber));
        // A five-digit number gets the same Required message as an empty field.
        type(screen, R.id.textInputEditText_BroadbandRecharge_CustomerMobileNumber, "98765");
        click(screen, R.id.button_BroadbandRecharge_Submit);
        assertEquals("Customer Name Required", error(screen, R.id.textInputEditText_BroadbandRecharge_CustomerName));
        assertEquals("Customer Mobile Number Required", error(screen, R.id.textInputEditText_BroadbandRecharge_CustomerMobileNumber));
        assertEquals("Amount Required", error(screen, R.id.textInputEditText_BroadbandRecharge_Amount));
        // The hidden progress bar and the absence of any dialog show that no request was sent for
        // the invalid form.
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar_Broadband).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        // An account the operator has no bill for is refused by the server.
        type(screen, R.id.textInputEditText_BroadbandRecharge_AccountNumber, "ACT999");
        click(screen, R.id.imageButton_BroadbandRecharge_GetBill);
        waitForResponse(screen, "RECHARGE RESPONSE", "No bill found for ACT999");
    }

    @Test
    public void aComplaintOnAListedPaymentIsRecorded() {
        BroadbandRechargeActivity first = openBroadband();
        pay(first, confirmBill(first), RAVI_PIN);
        waitForResponse(first, "RECHARGE RESPONSE", "Recharge of Rs 1179.00 to " + ACCOUNT + " is successful");
        // The list is not loaded on open; Cancel loads it.
        BroadbandRechargeActivity screen = open(BroadbandRechargeActivity.class);
        click(screen, R.id.button_BroadbandRecharge_Cancel);
        RecyclerView recent = screen.findViewById(R.id.recyclerView_BroadBand);
        waitFor("the recent payments", () -> recent.getChildCount() == 1);
        recent.getChildAt(0).findViewById(R.id.cardView_RechargeReportLayout_ID).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        // The details dialog's adapter keeps headers and values as parallel lists, so each value
        // is read at its header's index.
        BroadbandRechargeActivity.TwoColumnAdapter rows = (BroadbandRechargeActivity.TwoColumnAdapter) ((ListView) details.findViewById(R.id.listView_RechargeDetails)).getAdapter();
        assertEquals("Meena Sundaram", rows.getValues().get(rows.getHeaders().indexOf("Customer Name")));
        assertEquals("ACTB2611077", rows.getValues().get(rows.getHeaders().indexOf("Bill Number")));
        details.findViewById(R.id.button_compliant).performClick();
        Dialog complaint = ShadowDialog.getLatestDialog();
        // The complaint form comes filled with the payment's recharge ID, which is 1 for the first
        // recharge.
        assertEquals("1", shown(complaint.getWindow().getDecorView(), R.id.edit_text_rechargeid));
        ((TextView) complaint.findViewById(R.id.edit_text_message)).setText("Connection still down");
        complaint.findViewById(R.id.button_compliantsubmit).performClick();
        waitForResponse(screen, "COMPLIANT RESPONSE", "Compliant registered for recharge 1");
        // Submitting closes the complaint dialog and stores its message with the server.
        assertFalse(complaint.isShowing());
        assertEquals("Connection still down", server.list("Complaints").get(0).getAsJsonObject().get("Message").getAsString());
    }

    @Test
    public void withNoStoredThemeTheScreenOpensInTheDefaultColours() {
        signInWithNoStoredTheme();
        inDefaultColours(open(BroadbandRechargeActivity.class));
    }
}
