/*
 * Drives the postpaid bill screen the way a user would: open it from the dashboard menu, choose an
 * operator, fetch the bill for a number, submit it to a confirm dialog, then pay with a PIN. After
 * each step the tests check the response dialog, the server's Recharges and Complaints lists, and
 * the payer's balance. The helpers are called in that same order by confirmBill and the tests.
 * Each helper waits for the progress bar, a dialog or an exact response message, because replies
 * arrive after the click. The server field and the RAVI and RAVI_PIN constants come from the base
 * class.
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

/** The postpaid bill payment screen, opened from the dashboard's menu. */
public class PostpaidRechargeTest extends StandInTest {
    /**
     * The server knows this number only under the operator chosen in confirmBill. Asking for it
     * under another operator gets a "No bill found" refusal, which
     * anUnknownBillNumberShowsTheServersRefusal relies on.
     */
    static final String BILL_NUMBER = "9876501234";

    /** Signs in and opens Postpaid Bill from the dashboard's menu. */
    static PostpaidRechargeActivity openPostpaid() {
        DashboardActivity dashboard = signIn();
        RecyclerView menu = dashboard.findViewById(R.id.recyclerView_Dashboard_Menu);
        // Position 2 in the menu is taken to be Postpaid Bill. getChildAt counts only the children
        // that have been laid out, so this depends on the menu order and on that item being drawn.
        menu.getChildAt(2).findViewById(R.id.cardView_DashboardMenu_ID).performClick();
        PostpaidRechargeActivity screen = next(dashboard, PostpaidRechargeActivity.class);
        // Opening the screen loads a banner behind the progress bar, so the form is used only once
        // the bar is hidden.
        waitFor("the banner", () -> screen.progressBar.getVisibility() == View.GONE);
        return screen;
    }

    /** Chooses the operator; its input setup lays the form out. */
    static void chooseOperator(PostpaidRechargeActivity screen, String operator) {
        // The operator must be one of getOperatorNames. Idling the main looper delivers the
        // spinner's selection callback, so the input setup has run before the test reads the
        // layout.
        screen.operatorSpinner.setSelection(screen.getOperatorNames().indexOf(operator));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void getBill(PostpaidRechargeActivity screen, String number) {
        type(screen, R.id.textInputEditText_PostpaidRecharge_MobileNumber, number);
        click(screen, R.id.imageButton_PostpaidRecharge_GetBill);
        // The wait also ends when the bill is refused, in which case the response dialog shows the
        // server's message.
        waitFor("the bill", () -> screen.progressBar.getVisibility() == View.GONE);
    }

    /** Fetches the Airtel Postpaid bill, submits it for Ravi and waits for the confirm dialog. */
    static Dialog confirmBill(PostpaidRechargeActivity screen) {
        chooseOperator(screen, "Airtel Postpaid");
        getBill(screen, BILL_NUMBER);
        type(screen, R.id.textInputEditText_PostpaidRecharge_CustomerMobileNumber, RAVI);
        click(screen, R.id.button_PostpaidRecharge_Submit);
        // Checking for the confirm dialog's own submit button keeps an older dialog from
        // satisfying the wait.
        waitFor("the confirm dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.button_ConfirmPostpaidRecharge_Submit) != null);
        return ShadowDialog.getLatestDialog();
    }

    static void pay(PostpaidRechargeActivity screen, Dialog confirm, String pin) {
        // The PIN goes into remarksInput on the screen, not into a field of the dialog; the
        // dialog's submit button reads it from there.
        screen.remarksInput.setText(pin);
        confirm.findViewById(R.id.button_ConfirmPostpaidRecharge_Submit).performClick();
    }

    static void waitForResponse(PostpaidRechargeActivity screen, String title, String message) {
        // responseMessageView is null until a response dialog has been built, hence the null check
        // before reading it. The wait needs the exact message, so an earlier response with other
        // text does not end it.
        waitFor("the response \"" + message + "\"", () -> screen.responseMessageView != null
                && message.equals(screen.responseMessageView.getText().toString()));
        assertEquals(title, screen.responseTitleView.getText().toString());
    }

    static String confirmed(Dialog confirm, int id) {
        return ((TextView) confirm.findViewById(id)).getText().toString();
    }

    static String error(PostpaidRechargeActivity screen, int id) {
        CharSequence error = ((TextView) screen.findViewById(id)).getError();
        // Returns null, not the string "null", when the field has no error set.
        return error == null ? null : error.toString();
    }

    @Test
    public void theBillOfAKnownNumberShowsItsAmountAndDueDate() {
        PostpaidRechargeActivity screen = openPostpaid();
        assertTrue(text(screen, R.id.textView_PostpaidRecharge_NotificationText).startsWith("Postpaid bills are paid"));
        chooseOperator(screen, "Airtel Postpaid");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.relativeLayout_PostpaidRecharge_MobileNumber).getVisibility());
        assertEquals("Customer Mobile Number", String.valueOf(screen.customerMobileInputLayout.getHint()));
        getBill(screen, BILL_NUMBER);
        String bill = text(screen, R.id.textView_PostpaidRecharge_BillDetails);
        // The whole bill text is passed as the assertion's message, so a failure prints it.
        assertTrue(bill, bill.contains("Due Date : 21/11/2026") && bill.contains("Due Amount : 599.00"));
        // Fetching the bill fills in both the amount and the customer name.
        assertEquals("599.00", text(screen, R.id.textInputEditText_PostpaidRecharge_Amount));
        assertEquals("Suresh Babu", text(screen, R.id.textInputEditText_PostpaidRecharge_CustomerName));
    }

    @Test
    public void payingTheBillWithTheRightPinDebitsTheBalanceAndListsIt() {
        PostpaidRechargeActivity screen = openPostpaid();
        Dialog confirm = confirmBill(screen);
        assertEquals(BILL_NUMBER, confirmed(confirm, R.id.textView_ConfirmPostpaidRecharge_MobileNumberV));
        assertEquals("21/11/2026", confirmed(confirm, R.id.textView_ConfirmPostpaidRecharge_DueDateV));
        assertEquals("599.00", confirmed(confirm, R.id.textView_ConfirmPostpaidRecharge_AmountV));
        pay(screen, confirm, RAVI_PIN);
        waitForResponse(screen, "RECHARGE RESPONSE", "Recharge of Rs 599.00 to " + BILL_NUMBER + " is successful");
        // 1500.00 minus the 599.00 bill leaves 901.00.
        assertEquals("901.00", server.user(RAVI).get("Balance").getAsString());
        // The first Recharges entry is this payment. Field2 holds the customer name, Field6 the
        // due date, and Field3 and Field1 hold values taken from the bill.
        JsonObject payment = server.list("Recharges").get(0).getAsJsonObject();
        assertEquals("POSTPAID", payment.get("OperatorType").getAsString());
        assertEquals(RAVI, payment.get("CustomerMobileNumber").getAsString());
        assertEquals("Suresh Babu", payment.get("Field2").getAsString());
        assertEquals("APB2611001", payment.get("Field3").getAsString());
        assertEquals("21/11/2026", payment.get("Field6").getAsString());
        assertEquals("AP-55012", payment.get("Field1").getAsString());
        // The recent list reloads after a successful payment.
        waitFor("the recent payments", () -> screen.reportRecyclerView.getChildCount() == 1);
        assertEquals(BILL_NUMBER, ((TextView) screen.reportRecyclerView.getChildAt(0)
                .findViewById(R.id.textView_RechargeReportLayout_MobileNumberV)).getText().toString());
        // OK on a successful result clears the form and the bill.
        screen.okButton.performClick();
        assertEquals("", text(screen, R.id.textView_PostpaidRecharge_BillDetails));
        assertEquals("", text(screen, R.id.textInputEditText_PostpaidRecharge_MobileNumber));
    }

    @Test
    public void aMissingOrWrongPinIsRefused() {
        PostpaidRechargeActivity screen = openPostpaid();
        Dialog confirm = confirmBill(screen);
        pay(screen, confirm, "");
        // An empty PIN only sets the field's error; no request is sent.
        assertEquals("Pin Required", screen.remarksInput.getError().toString());
        // A wrong PIN produces both a toast and a response dialog, each saying "Invalid Pin".
        pay(screen, confirm, "9999");
        // The PIN field checks four digits against the stored PIN as they are typed.
        assertTrue(ShadowToast.showedToast("Invalid Pin"));
        waitForResponse(screen, "RECHARGE RESPONSE", "Invalid Pin");
        // The balance stays at 1500.00 and no recharge is recorded.
        assertEquals("1500.00", server.user(RAVI).get("Balance").getAsString());
        assertEquals(0, server.list("Recharges").size());
    }

    @Test
    public void anUnknownBillNumberShowsTheServersRefusal() {
        PostpaidRechargeActivity screen = openPostpaid();
        chooseOperator(screen, "Jio Postpaid");
        // Airtel Postpaid's bill, asked of another operator.
        getBill(screen, BILL_NUMBER);
        waitForResponse(screen, "RECHARGE RESPONSE", "No bill found for " + BILL_NUMBER);
        assertEquals("", text(screen, R.id.textView_PostpaidRecharge_BillDetails));
    }

    @Test
    public void requiredFieldsLeftEmptyShowTheScreensMessages() {
        PostpaidRechargeActivity screen = openPostpaid();
        click(screen, R.id.imageButton_PostpaidRecharge_GetBill);
        // With no operator chosen, Get Bill only shows a toast.
        assertTrue(ShadowToast.showedToast("Operator Required"));
        chooseOperator(screen, "Airtel Postpaid");
        click(screen, R.id.imageButton_PostpaidRecharge_GetBill);
        // The message has no space before "Required"; the assertion matches the screen's text
        // exactly.
        assertEquals("Mobile NumberRequired", error(screen, R.id.textInputEditText_PostpaidRecharge_MobileNumber));
        // A five-digit customer number is still reported as required, so that check looks at more
        // than emptiness.
        type(screen, R.id.textInputEditText_PostpaidRecharge_CustomerMobileNumber, "98765");
        click(screen, R.id.button_PostpaidRecharge_Submit);
        assertEquals("Customer Name Required", error(screen, R.id.textInputEditText_PostpaidRecharge_CustomerName));
        assertEquals("Customer Mobile Number Required", error(screen, R.id.textInputEditText_PostpaidRecharge_CustomerMobileNumber));
        assertEquals("Amount Required", error(screen, R.id.textInputEditText_PostpaidRecharge_Amount));
        // A submit that fails validation shows no progress bar and builds no dialog.
        assertEquals(View.GONE, screen.progressBar.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aComplaintOnAListedPaymentIsRecordedAndItsFormCloses() {
        PostpaidRechargeActivity first = openPostpaid();
        // The first screen pays a bill, so the server has one recharge to list.
        pay(first, confirmBill(first), RAVI_PIN);
        waitForResponse(first, "RECHARGE RESPONSE", "Recharge of Rs 599.00 to " + BILL_NUMBER + " is successful");
        // The list is not loaded on open; Cancel loads it.
        PostpaidRechargeActivity screen = open(PostpaidRechargeActivity.class);
        click(screen, R.id.button_PostpaidRecharge_Cancel);
        waitFor("the recent payments", () -> screen.reportRecyclerView.getChildCount() == 1);
        screen.reportRecyclerView.getChildAt(0).findViewById(R.id.cardView_RechargeReportLayout_ID).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        // The details dialog's adapter keeps its labels and values as parallel lists, so a value
        // is found at the index of its label.
        PostpaidRechargeActivity.KeyValueAdapter rows = (PostpaidRechargeActivity.KeyValueAdapter) ((ListView) details.findViewById(R.id.listView_RechargeDetails)).getAdapter();
        assertEquals("21/11/2026", rows.getValues().get(rows.getLabels().indexOf("Due Date")));
        assertEquals("Suresh Babu", rows.getValues().get(rows.getLabels().indexOf("Customer Name")));
        details.findViewById(R.id.button_compliant).performClick();
        Dialog complaint = ShadowDialog.getLatestDialog();
        // The complaint form is filled in with recharge ID 1, the only recharge on the server.
        assertEquals("1", ((TextView) complaint.findViewById(R.id.edit_text_rechargeid)).getText().toString());
        ((TextView) complaint.findViewById(R.id.edit_text_message)).setText("Bill still shows as due");
        complaint.findViewById(R.id.button_compliantsubmit).performClick();
        waitForResponse(screen, "COMPLIANT RESPONSE", "Compliant registered for recharge 1");
        // After the server's reply the complaint dialog is closed, and the typed message is stored
        // with the complaint.
        assertFalse(complaint.isShowing());
        assertEquals("Bill still shows as due", server.list("Complaints").get(0).getAsJsonObject().get("Message").getAsString());
    }

    @Test
    public void withNoStoredThemeTheScreenOpensInTheDefaultColours() {
        signInWithNoStoredTheme();
        // The screen is opened straight after signing in with no theme stored.
        inDefaultColours(open(PostpaidRechargeActivity.class));
    }
}
