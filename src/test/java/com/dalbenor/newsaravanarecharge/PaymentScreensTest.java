/*
 * Drives the EMS bill screen and the user-to-user payment screen through Robolectric against the
 * in-process server held in the inherited server field. Each test signs in, opens a screen from
 * the dashboard menu, types into fields, and then checks two things: what the screen shows, and
 * the balances and lists the server now holds. Replies arrive later than the click that sends
 * them, so every request is followed by a wait. Most waits are on the progress bar going back to
 * GONE; some are on a row count or a field's text.
 */
package com.dalbenor.newsaravanarecharge;

import static com.dalbenor.newsaravanarecharge.UserScreensTest.fromMenu;
import static com.dalbenor.newsaravanarecharge.UserScreensTest.row;
import static com.dalbenor.newsaravanarecharge.UserScreensTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Set;

import standin.StandInServer;

/** EMS bill payment and the payment that credits a user under the signed-in one. */
public class PaymentScreensTest extends StandInTest {

    /**
     * Casts without checking, so an id that names a view which is not a TextView throws
     * ClassCastException, and an id missing from the row gives a NullPointerException.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads the server's record for userName under the given key as text. Balances come back with
     * two decimals, for example "1250.00".
     */
    static String balance(StandInServer server, String userName, String key) {
        return StandInServer.text(server.user(userName), key);
    }

    /** Clicks a button whose request shows the progress bar, and waits for the reply. */
    static void submit(View button, View progressBar) {
        // The click must make the progress bar visible before it returns. The wait ends as soon as
        // it reads GONE, so a bar that was never shown satisfies it at once.
        button.performClick();
        waitFor("the reply", () -> progressBar.getVisibility() == View.GONE);
    }

    @Test
    public void anEmsPaymentDebitsTheBalanceAndIsListed() {
        DashboardActivity dashboard = signIn();
        EMSPayActivity ems = fromMenu(dashboard, EMSPayActivity.class);
        type(ems, R.id.textInputEditText_EMSPay_BillNumber, "eb1234");
        type(ems, R.id.textInputEditText_EMSPay_Amount, "250");
        click(ems, R.id.button_EMSPay_Submit);
        // The confirm dialog shows the signed-in user's ID and the bill number in upper case: the
        // typed "eb1234" appears as "EB1234".
        assertEquals("NSR1001", ems.confirmTUserIdView.getText().toString());
        assertEquals("EB1234", ems.confirmBillNumberView.getText().toString());
        submit(ems.confirmSubmitButton, ems.progressBar);
        assertEquals("SUCCESS", ems.responseTitleView.getText().toString());
        assertEquals("EMS bill EB1234 paid: Rs. 250.00. Balance: Rs. 1250.00", ems.responseMessageView.getText().toString());
        // 1500.00 minus 250 leaves 1250.00, and the DMR balance stays at 500.00, so an EMS bill
        // draws only on the main balance.
        assertEquals("1250.00", balance(server, RAVI, "Balance"));
        assertEquals("500.00", balance(server, RAVI, "DMRBalance"));
        RecyclerView rows = ems.findViewById(R.id.recyclerView_EMSPay);
        // The recent list reloads after the reply, so the rows are read only once at least one has
        // been drawn.
        waitForRows(rows, 1);
        View paid = row(rows, 0);
        assertEquals("EMS/EB1234", text(paid, R.id.textView_PaymentReportLayout_TransactionDetailsV));
        assertEquals("DEBIT", text(paid, R.id.textView_PaymentReportLayout_PaymentTypeV));
        // The row prints the amount unformatted ("250.0"), unlike the two-decimal response
        // message.
        assertEquals("250.0", text(paid, R.id.textView_PaymentReportLayout_AmountV));
        // The balance type is compared with its surrounding spaces, exactly as the row shows it.
        assertEquals(" MAIN ", text(paid, R.id.textView_PaymentReportLayout_BalanceTypeV));
        // OK after a success empties the form for the next bill.
        ems.responseOkButton.performClick();
        assertEquals("", text(ems, R.id.textInputEditText_EMSPay_BillNumber));

        // Cancel on a new screen lists the payment again.
        EMSPayActivity again = fromMenu(dashboard, EMSPayActivity.class);
        click(again, R.id.button_EMSPay_Cancel);
        RecyclerView listed = again.findViewById(R.id.recyclerView_EMSPay);
        waitForRows(listed, 1);
        // The remarks column holds the bare bill number, while the details column prefixes it with
        // "EMS/".
        assertEquals("EB1234", text(row(listed, 0), R.id.textView_PaymentReportLayout_RemarksV));
    }

    @Test
    public void anEmptyBillNumberIsAskedForAndABillOverTheBalanceIsRefused() {
        EMSPayActivity ems = fromMenu(signIn(), EMSPayActivity.class);
        type(ems, R.id.textInputEditText_EMSPay_Amount, "2000");
        click(ems, R.id.button_EMSPay_Submit);
        // With the bill number empty, validation sets the field's error and stops there. The next
        // line checks that no confirm dialog was built.
        assertEquals("Bill Number Required", ((TextView) ems.findViewById(R.id.textInputEditText_EMSPay_BillNumber)).getError().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        type(ems, R.id.textInputEditText_EMSPay_BillNumber, "EB99");
        click(ems, R.id.button_EMSPay_Submit);
        // 2000 is more than the 1500.00 balance, so the server, not the form, refuses it.
        submit(ems.confirmSubmitButton, ems.progressBar);
        assertEquals("FAILURE", ems.responseTitleView.getText().toString());
        assertEquals("Insufficient Balance", ems.responseMessageView.getText().toString());
        assertEquals("1500.00", balance(server, RAVI, "Balance"));
        // A refused payment leaves the balance unchanged and records no payment.
        assertEquals(0, server.list("Payments").size());
        // OK after a refusal keeps what was typed.
        ems.responseOkButton.performClick();
        assertEquals("2000", text(ems, R.id.textInputEditText_EMSPay_Amount));
    }

    /** Moves the focus off the user ID field, which looks the user up, and waits for the reply. */
    static void lookUp(PaymentActivity payment) {
        // Giving focus to the ID field and then to the amount field makes the ID field lose focus,
        // which starts the lookup. With the order reversed, focus would stay on the ID field and
        // no request would be sent.
        payment.userIdInput.requestFocus();
        payment.amountInput.requestFocus();
        waitFor("the user's details", () -> payment.progressBar.getVisibility() == View.GONE);
    }

    @Test
    public void eachLookupStopsItsRequestQueueOnceAnswered() {
        PaymentActivity payment = fromMenu(signIn(), PaymentActivity.class);
        // The thread set is taken before the lookup, so the later wait only looks at request
        // queues started after this point.
        Set<Thread> before = requestQueueThreads();
        type(payment, R.id.textInputEditText_Payment_UserID, "NSR1003");
        lookUp(payment);
        assertEquals("Kannan Mobiles", text(payment, R.id.textView_Payment_NameV));
        // Fails if a request queue created by the lookup keeps its thread running after the reply.
        waitForNewRequestQueuesToStop(before);
    }

    @Test
    public void aPaymentToAUserUnderThePayerShowsTheUserMovesTheAmountAndIsListed() {
        DashboardActivity dashboard = signIn();
        PaymentActivity payment = fromMenu(dashboard, PaymentActivity.class);
        click(payment, R.id.imageButton_Payment_GetToUserList);
        ToUserListActivity picker = next(payment, ToUserListActivity.class);
        RecyclerView users = picker.findViewById(R.id.recyclerView_ToUserList);
        waitForRows(users, 1);
        // Clicking the first row (NSR1003) sets the picker's result intent.
        row(users, 0).performClick();
        // Robolectric does not pass results between activities on its own, so the picker's result
        // intent is handed back to the payment screen here, as if the picker had closed.
        shadowOf(payment).receiveResult(new Intent(payment, ToUserListActivity.class), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("NSR1003", text(payment, R.id.textInputEditText_Payment_UserID));
        // The name and balance are checked only after lookUp moves focus off the ID field.
        lookUp(payment);
        assertEquals("Kannan Mobiles", text(payment, R.id.textView_Payment_NameV));
        assertEquals("50.00", text(payment, R.id.textView_Payment_BalanceV));
        // The DMR switch looks the user up again for the DMR balance, and back.
        payment.dmrSwitch.setChecked(true);
        // Each change of the switch starts a new lookup, so the wait is on the balance text
        // changing between 0.00 and 50.00.
        waitFor("the DMR balance", () -> text(payment, R.id.textView_Payment_BalanceV).equals("0.00"));
        payment.dmrSwitch.setChecked(false);
        waitFor("the main balance", () -> text(payment, R.id.textView_Payment_BalanceV).equals("50.00"));

        type(payment, R.id.textInputEditText_Payment_Amount, "100");
        type(payment, R.id.textInputEditText_Payment_DP, "2");
        // The total is amount plus DP: 100 + 2 = 102.00. The confirm dialog then shows the 2.00 as
        // the discount amount.
        assertEquals("102.00", text(payment, R.id.textInputEditText_Payment_TotalAmount));
        click(payment, R.id.button_Payment_Submit);
        assertEquals("NSR1001", payment.fUserIdView.getText().toString());
        assertEquals("2.00", payment.discountAmountView.getText().toString());
        submit(payment.confirmSubmitButton, payment.progressBar);
        assertEquals("SUCCESS", payment.responseTitleView.getText().toString());
        assertEquals("Rs. 102.00 credited to Kannan Mobiles (NSR1003)", payment.responseMessageView.getText().toString());
        // The payer goes from 1500.00 to 1398.00 and the payee from 50.00 to 152.00, so the whole
        // 102 total, DP included, moves between them.
        assertEquals("1398.00", balance(server, RAVI, "Balance"));
        assertEquals("152.00", balance(server, "9345678901", "Balance"));
        RecyclerView rows = payment.findViewById(R.id.recyclerView_Payment);
        waitForRows(rows, 1);
        View paid = row(rows, 0);
        assertEquals("NSR1001", text(paid, R.id.textView_PaymentReportLayout_FUserIDV));
        assertEquals("NSR1003", text(paid, R.id.textView_PaymentReportLayout_TUserIDV));
        assertEquals("102.0", text(paid, R.id.textView_PaymentReportLayout_TotalAmountV));
        // A new payment is listed with the status NOT RECEIVED.
        assertEquals("NOT RECEIVED", text(paid, R.id.textView_PaymentReportLayout_StatusV));
        // OK after a success closes the screen.
        payment.okButton.performClick();
        assertTrue(payment.isFinishing());

        // Cancel on a new screen lists the payment again.
        PaymentActivity again = fromMenu(dashboard, PaymentActivity.class);
        click(again, R.id.button_Payment_Cancel);
        RecyclerView listed = again.findViewById(R.id.recyclerView_Payment);
        waitForRows(listed, 1);
        assertEquals("CREDIT", text(row(listed, 0), R.id.textView_PaymentReportLayout_PaymentTypeV));
    }

    @Test
    public void aUserNotUnderThePayerIsNeitherShownNorPaid() {
        PaymentActivity payment = fromMenu(signIn(), PaymentActivity.class);
        // Meena is under the distributor, not under Ravi.
        type(payment, R.id.textInputEditText_Payment_UserID, "NSR1002");
        lookUp(payment);
        // A user outside the payer's tree gets a FAILURE response and the name field stays blank.
        // The OK click that follows dismisses the response.
        assertEquals("FAILURE", payment.responseTitleView.getText().toString());
        assertEquals("Invalid UserID", payment.responseMessageView.getText().toString());
        assertEquals("", text(payment, R.id.textView_Payment_NameV));
        payment.okButton.performClick();

        type(payment, R.id.textInputEditText_Payment_Amount, "100");
        click(payment, R.id.button_Payment_Submit);
        // Submitting the same ID anyway is refused by the server as well.
        submit(payment.confirmSubmitButton, payment.progressBar);
        assertEquals("Invalid UserID", payment.responseMessageView.getText().toString());
        assertEquals("1500.00", balance(server, RAVI, "Balance"));
        // Neither balance moves: the payer keeps 1500.00 and the other user keeps 800.00.
        assertEquals("800.00", balance(server, "9123456780", "Balance"));
        // OK after a refusal keeps the screen open.
        payment.okButton.performClick();
        assertFalse(payment.isFinishing());
    }

    @Test
    public void withNoStoredThemeThePaymentScreensOpenInTheDefaultColours() {
        signInWithNoStoredTheme();
        // Both screens are opened from the same sign-in, one after the other, with no theme
        // stored.
        inDefaultColours(open(PaymentActivity.class));
        inDefaultColours(open(EMSPayActivity.class));
    }
}
