/*
 * Tests the money transfer screen: looking up a remitter, choosing beneficiaries and banks in
 * searchable dialogs, fetching an account holder's name, transferring with a PIN, adding remitters
 * and deleting beneficiaries with an OTP, and raising complaints. The helpers follow a user's
 * order. openTransfer reaches the screen from the menu, lookUp types the remitter number,
 * beneficiaries and search open and filter a picker, submit fills the amount and PIN, and
 * waitForResponse reads the result dialog. Checks compare the screen with the server object, whose
 * Senders list holds the seeded remitter at index 0 and whose otps map holds each OTP it issued.
 */
package com.dalbenor.newsaravanarecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The money transfer screen, opened from the dashboard's menu. */
public class MoneyTransferTest extends StandInTest {
    /** The seeded remitter, with Lakshmi Devi (SBI) and Karthik Raja (HDFC) as beneficiaries. */
    static final String SURESH = "9123456780";

    static MoneyTransferActivity openTransfer() {
        // UserScreensTest.fromMenu opens the screen from the signed-in dashboard. A visible submit
        // button marks the end of the opening request.
        MoneyTransferActivity screen = UserScreensTest.fromMenu(signIn(), MoneyTransferActivity.class);
        waitFor("the banner", () -> screen.submitButton.getVisibility() == View.VISIBLE);
        return screen;
    }

    /** Types the remitter's number, which looks the remitter up. */
    static void lookUp(MoneyTransferActivity screen, String mobile) {
        type(screen, R.id.textInputEditText_MoneyTransfer_RemitterMobileNumber, mobile);
        // The lookup starts when the number is typed. Once the progress bar is gone, either the
        // remitter's details or the add-remitter form is ready.
        waitFor("the remitter", () -> screen.progressBar.getVisibility() == View.GONE);
    }

    /** Opens a picker, types into its search box and waits until it lists this many rows. */
    static RecyclerView search(Dialog picker, int searchId, int listId, String text, int rows) {
        ((TextView) picker.findViewById(searchId)).setText(text);
        RecyclerView list = picker.findViewById(listId);
        // Both counts must match. The adapter count shows the filter ran, and the child count
        // shows the rows are laid out for getChildAt. An empty text lists every row, 2
        // beneficiaries for SURESH.
        waitFor(rows + " rows", () -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list;
    }

    static RecyclerView beneficiaries(MoneyTransferActivity screen, String text, int rows) {
        click(screen, R.id.button_MoneyTransfer_SelectBeneficiary);
        // beneficiaryDialog is the picker the button opened, and its search box filters the list.
        return search(screen.beneficiaryDialog, R.id.editText_BeneficiaryLayout_Search, R.id.recyclerView_BeneficiaryList, text, rows);
    }

    static Dialog latestDialogWith(int id) {
        // The latest dialog must be showing and must contain the given view, so a dismissed or
        // unrelated dialog cannot satisfy the wait.
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    static String shown(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Submits the form's amount, and the PIN in the dialog that confirms the transfer. */
    static Dialog submit(MoneyTransferActivity screen, String amount, String pin) {
        type(screen, R.id.textInputEditText_MoneyTransfer_Amount, amount);
        click(screen, R.id.button_MoneyTransfer_Submit);
        Dialog confirm = latestDialogWith(R.id.button_ConfirmMoneyTransfer_Submit);
        // The PIN goes into remarksInput before the confirm button is clicked, and the same dialog
        // is returned for checks.
        screen.remarksInput.setText(pin);
        confirm.findViewById(R.id.button_ConfirmMoneyTransfer_Submit).performClick();
        return confirm;
    }

    static void waitForResponse(MoneyTransferActivity screen, String title, String message) {
        // responseMessageView is null until the result dialog exists, so the wait checks it before
        // reading the text.
        waitFor("the response \"" + message + "\"", () -> screen.responseMessageView != null
                && message.equals(screen.responseMessageView.getText().toString()));
        assertEquals(title, screen.responseTitleView.getText().toString());
    }

    static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    JsonArray sureshBeneficiaries() {
        // Index 0 of Senders is the seeded SURESH remitter. The add test finds a new remitter
        // appended at index 1.
        return server.list("Senders").get(0).getAsJsonObject().getAsJsonArray("Beneficiaries");
    }

    @Test
    public void aKnownRemitterShowsItsBeneficiariesAndPickingOneFillsTheForm() {
        MoneyTransferActivity screen = openTransfer();
        assertTrue(text(screen, R.id.textView_MoneyTransfer_NotificationText).startsWith("IMPS transfers"));
        lookUp(screen, SURESH);
        // A known number shows the remitter's details: the name and a 25000.00 balance.
        assertEquals(View.VISIBLE, screen.remitterDetailsLayout.getVisibility());
        assertEquals("Suresh Babu", text(screen, R.id.textView_MoneyTransfer_RemitterNameV));
        assertEquals("25000.00", text(screen, R.id.textView_MoneyTransfer_RemitterBalanceV));
        beneficiaries(screen, "", 2);
        // The lowercase search narrows two beneficiaries to one by its bank name, so matching does
        // not depend on case.
        RecyclerView list = search(screen.beneficiaryDialog, R.id.editText_BeneficiaryLayout_Search, R.id.recyclerView_BeneficiaryList, "hdfc", 1);
        // Select fills the account, confirm-account, bank, IFSC and name fields, and closes the
        // picker.
        list.getChildAt(0).findViewById(R.id.button_BeneficiaryList_Select).performClick();
        assertEquals("50100123456789", text(screen, R.id.textInputEditText_MoneyTransfer_AccountNumber));
        assertEquals("50100123456789", text(screen, R.id.textInputEditText_MoneyTransfer_ConfirmAccountNumber));
        assertEquals("HDFC Bank", text(screen, R.id.textInputEditText_MoneyTransfer_BankName));
        assertEquals("HDFC0000123", text(screen, R.id.textInputEditText_MoneyTransfer_IFSC));
        assertEquals("Karthik Raja", text(screen, R.id.textInputEditText_MoneyTransfer_BeneficiaryName));
        assertFalse(screen.beneficiaryDialog.isShowing());
    }

    @Test
    public void aNewRemitterIsAddedWithTheIssuedOtp() {
        MoneyTransferActivity screen = openTransfer();
        // An unknown number opens the add-remitter form, already filled with that number.
        lookUp(screen, "9000012345");
        Dialog add = latestDialogWith(R.id.button_AddSender_Submit);
        assertEquals("9000012345", shown(add, R.id.textInputEditText_AddSender_MobileNumber));
        // Submitting the empty form sets Name and Pincode errors and goes no further.
        add.findViewById(R.id.button_AddSender_Submit).performClick();
        assertEquals("Name Required", ((TextView) add.findViewById(R.id.textInputEditText_AddSender_Name)).getError().toString());
        assertEquals("Pincode Required", ((TextView) add.findViewById(R.id.textInputEditText_AddSender_Pincode)).getError().toString());
        ((TextView) add.findViewById(R.id.textInputEditText_AddSender_Name)).setText("Priya Raman");
        ((TextView) add.findViewById(R.id.textInputEditText_AddSender_Pincode)).setText("600001");
        add.findViewById(R.id.button_AddSender_Submit).performClick();
        Dialog otp = latestDialogWith(R.id.textInputEditText_MoneyTransferOTP_OTP);
        ((TextView) otp.findViewById(R.id.textInputEditText_MoneyTransferOTP_OTP)).setText(server.otps.get("ADDSENDER:9000012345"));
        otp.findViewById(R.id.button_MoneyTransferOTP_Submit).performClick();
        // After the OTP, the screen shows the new remitter with a 25000.00 balance and no
        // beneficiaries. The server stores it as ACTIVE.
        waitFor("the new remitter", () -> "Priya Raman".equals(text(screen, R.id.textView_MoneyTransfer_RemitterNameV)));
        assertEquals("25000.00", text(screen, R.id.textView_MoneyTransfer_RemitterBalanceV));
        assertEquals(0, screen.beneficiaryList.size());
        assertEquals("ACTIVE", server.list("Senders").get(1).getAsJsonObject().get("Status").getAsString());
    }

    @Test
    public void aTransferToANewAccountDebitsTheDmrBalanceIsListedAndAddsTheBeneficiary() {
        MoneyTransferActivity screen = openTransfer();
        lookUp(screen, SURESH);
        click(screen, R.id.button_MoneyTransfer_SelectBank);
        search(screen.bankDialog, R.id.editText_BankLayout_Search, R.id.recyclerView_BankList, "indian", 1)
                .getChildAt(0).findViewById(R.id.cardView_BankList_ID).performClick();
        assertEquals("Indian Bank", text(screen, R.id.textInputEditText_MoneyTransfer_BankName));
        assertEquals("IDIB000T001", text(screen, R.id.textInputEditText_MoneyTransfer_IFSC));
        type(screen, R.id.textInputEditText_MoneyTransfer_AccountNumber, "6012345678");
        type(screen, R.id.textInputEditText_MoneyTransfer_ConfirmAccountNumber, "6012345678");
        click(screen, R.id.button_MoneyTransfer_GetBeneificiaryName);
        // The get-name button asks for confirmation first. The positive button starts the lookup
        // that fills in the beneficiary name.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the account holder", () -> "Anitha Selvam".equals(text(screen, R.id.textInputEditText_MoneyTransfer_BeneficiaryName)));

        type(screen, R.id.textInputEditText_MoneyTransfer_Amount, "300");
        click(screen, R.id.button_MoneyTransfer_Submit);
        Dialog confirm = latestDialogWith(R.id.button_ConfirmMoneyTransfer_Submit);
        assertEquals(SURESH, shown(confirm, R.id.textView_ConfirmMoneyTransfer_MobileNumberV));
        assertEquals("6012345678", shown(confirm, R.id.textView_ConfirmMoneyTransfer_AccountNumberV));
        assertEquals("Indian Bank", shown(confirm, R.id.textView_ConfirmMoneyTransfer_BankNameV));
        assertEquals("IDIB000T001", shown(confirm, R.id.textView_ConfirmMoneyTransfer_IFSCV));
        assertEquals("Anitha Selvam", shown(confirm, R.id.textView_ConfirmMoneyTransfer_NameV));
        // The confirm dialog repeats every field the transfer will use, the amount as typed.
        assertEquals("300", shown(confirm, R.id.textView_ConfirmMoneyTransfer_AmountV));
        screen.remarksInput.setText(RAVI_PIN);
        confirm.findViewById(R.id.button_ConfirmMoneyTransfer_Submit).performClick();
        // The result message gives the amount with two decimals, 300 as 300.00.
        waitForResponse(screen, "RECHARGE RESPONSE", "Transfer of Rs 300.00 to Anitha Selvam (6012345678) is successful");

        JsonObject ravi = server.user(RAVI);
        // The transfer debits DMRBalance, not Balance: 500.00 minus 300 leaves 200.00 while
        // Balance stays 1500.00. The remitter's own balance drops from 25000.00 to 24700.00.
        assertEquals("200.00", ravi.get("DMRBalance").getAsString());
        assertEquals("1500.00", ravi.get("Balance").getAsString());
        // MyCloudValues.dmrBalance holds the new balance as a double string, 200.0, not the
        // server's 200.00.
        assertEquals("200.0", ((MyCloudValues) screen.getApplication()).dmrBalance);
        assertEquals("24700.00", server.list("Senders").get(0).getAsJsonObject().get("Balance").getAsString());
        JsonObject recorded = server.list("Recharges").get(0).getAsJsonObject();
        assertEquals("Anitha Selvam", recorded.get("Field1").getAsString());
        assertEquals("IDIB000T001", recorded.get("Field2").getAsString());
        assertEquals("Indian Bank", recorded.get("Field3").getAsString());
        // The record names the holder, IFSC and bank in Field1 to Field3, and is flagged IsDMR.
        assertTrue(recorded.get("IsDMR").getAsBoolean());
        waitFor("the recent transfers", () -> screen.reportRecyclerView.getChildCount() == 1);
        assertEquals("6012345678", row(screen.reportRecyclerView, 0, R.id.textView_RechargeReportLayout_MobileNumberV));
        // The list row joins bank and holder with a dash in its Field3 column.
        assertEquals("Indian Bank - Anitha Selvam", row(screen.reportRecyclerView, 0, R.id.textView_RechargeReportLayout_Field3V));
        assertEquals("300.0", row(screen.reportRecyclerView, 0, R.id.textView_RechargeReportLayout_AmountV));
        assertEquals("200.0", row(screen.reportRecyclerView, 0, R.id.textView_RechargeReportLayout_UserBalanceV));

        // OK clears the form; the remitter, looked up again, has the account as its beneficiary.
        screen.okButton.performClick();
        assertEquals("", text(screen, R.id.textInputEditText_MoneyTransfer_RemitterMobileNumber));
        lookUp(screen, SURESH);
        // Looking the remitter up again returns three beneficiaries, with the new account appended
        // last at index 2.
        assertEquals(3, screen.beneficiaryList.size());
        assertEquals("Anitha Selvam", screen.beneficiaryList.get(2).getName());
        assertEquals("6012345678", screen.beneficiaryList.get(2).getAccount());
    }

    @Test
    public void aWrongPinAndMoreThanTheDmrBalanceAreRefused() {
        MoneyTransferActivity screen = openTransfer();
        lookUp(screen, SURESH);
        beneficiaries(screen, "", 2).getChildAt(0).findViewById(R.id.button_BeneficiaryList_Select).performClick();
        // The server refuses 9999, and the refusal shows both in the response dialog and as a
        // toast.
        submit(screen, "100", "9999");
        waitForResponse(screen, "RECHARGE RESPONSE", "Invalid Pin");
        assertTrue(ShadowToast.showedToast("Invalid Pin"));
        // OK after a refusal keeps the picked beneficiary, so the next submit needs only an amount
        // and a PIN.
        screen.okButton.performClick();
        // 600 is more than the 500.00 DMR balance and is refused. Afterwards both balances are
        // unchanged and no transfer is recorded.
        submit(screen, "600", RAVI_PIN);
        waitForResponse(screen, "RECHARGE RESPONSE", "Insufficient DMR Balance");
        assertEquals("500.00", server.user(RAVI).get("DMRBalance").getAsString());
        assertEquals("25000.00", server.list("Senders").get(0).getAsJsonObject().get("Balance").getAsString());
        assertEquals(0, server.list("Recharges").size());
    }

    @Test
    public void aBeneficiaryPickedUnderASearchIsRemovedWithTheIssuedOtp() {
        MoneyTransferActivity screen = openTransfer();
        lookUp(screen, SURESH);
        // The name search leaves one row, and its delete button opens the OTP dialog.
        beneficiaries(screen, "karthik", 1).getChildAt(0).findViewById(R.id.button_BeneficiaryList_Delete).performClick();
        Dialog otp = latestDialogWith(R.id.textInputEditText_MoneyTransferOTP_OTP);
        ((TextView) otp.findViewById(R.id.textInputEditText_MoneyTransferOTP_OTP)).setText("not-the-otp");
        otp.findViewById(R.id.button_MoneyTransferOTP_Submit).performClick();
        // A wrong OTP shows the server's error as a toast and leaves both beneficiaries on the
        // server.
        waitForToast("Error: Invalid OTP");
        assertEquals(2, sureshBeneficiaries().size());

        // The picker is opened and searched again for a second attempt, since the failed one
        // removed nothing.
        beneficiaries(screen, "karthik", 1).getChildAt(0).findViewById(R.id.button_BeneficiaryList_Delete).performClick();
        otp = latestDialogWith(R.id.textInputEditText_MoneyTransferOTP_OTP);
        ((TextView) otp.findViewById(R.id.textInputEditText_MoneyTransferOTP_OTP)).setText(server.otps.get("DELETEBENEFICIARY:SND1001-B2"));
        otp.findViewById(R.id.button_MoneyTransferOTP_Submit).performClick();
        waitForToast("Beneficiary Deleted Successfully");
        // Deleting the second entry leaves one beneficiary, the first, both on the screen and on
        // the server.
        assertEquals(1, screen.beneficiaryList.size());
        assertEquals("Lakshmi Devi", screen.beneficiaryList.get(0).getName());
        assertEquals(1, sureshBeneficiaries().size());
        assertEquals("Lakshmi Devi", sureshBeneficiaries().get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void theFormNeedsItsFieldsAndAnAmountWithinTheRemittersBalance() {
        MoneyTransferActivity screen = openTransfer();
        // Submitting the empty form sets an error on each required field at once.
        click(screen, R.id.button_MoneyTransfer_Submit);
        assertEquals("Remitter Mobile Number Required", ((TextView) screen.findViewById(R.id.textInputEditText_MoneyTransfer_RemitterMobileNumber)).getError().toString());
        assertEquals("Account Number Required", ((TextView) screen.findViewById(R.id.textInputEditText_MoneyTransfer_AccountNumber)).getError().toString());
        assertEquals("Beneficiary Name Required", ((TextView) screen.findViewById(R.id.textInputEditText_MoneyTransfer_BeneficiaryName)).getError().toString());
        assertEquals("Amount Required", ((TextView) screen.findViewById(R.id.textInputEditText_MoneyTransfer_Amount)).getError().toString());
        lookUp(screen, SURESH);
        beneficiaries(screen, "", 2).getChildAt(0).findViewById(R.id.button_BeneficiaryList_Select).performClick();
        // 30000 is more than the remitter's 25000.00 balance. The screen puts that balance in the
        // error and opens no dialog.
        type(screen, R.id.textInputEditText_MoneyTransfer_Amount, "30000");
        click(screen, R.id.button_MoneyTransfer_Submit);
        assertEquals("Remitter Balance is 25000.00", ((TextView) screen.findViewById(R.id.textInputEditText_MoneyTransfer_Amount)).getError().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void anAmountThatIsNotANumberIsRefusedAsMissing() {
        MoneyTransferActivity screen = openTransfer();
        // A lone dot does not parse as a number, so it gets the same Amount Required error as an
        // empty field.
        type(screen, R.id.textInputEditText_MoneyTransfer_Amount, ".");
        click(screen, R.id.button_MoneyTransfer_Submit);
        assertEquals("Amount Required", ((TextView) screen.findViewById(R.id.textInputEditText_MoneyTransfer_Amount)).getError().toString());
    }

    @Test
    public void aComplaintOnAListedTransferIsRecorded() {
        // The first screen makes a transfer of 100 to the first beneficiary so that there is a
        // record to complain about.
        MoneyTransferActivity first = openTransfer();
        lookUp(first, SURESH);
        beneficiaries(first, "", 2).getChildAt(0).findViewById(R.id.button_BeneficiaryList_Select).performClick();
        submit(first, "100", RAVI_PIN);
        waitForResponse(first, "RECHARGE RESPONSE", "Transfer of Rs 100.00 to Lakshmi Devi (30123456789) is successful");
        // Cancel loads the recent transfers on a screen opened afresh.
        MoneyTransferActivity screen = open(MoneyTransferActivity.class);
        // A visible cancel button is waited for as the sign that the opening request has finished.
        waitFor("the banner", () -> screen.cancelButton.getVisibility() == View.VISIBLE);
        click(screen, R.id.button_MoneyTransfer_Cancel);
        waitFor("the recent transfers", () -> screen.reportRecyclerView.getChildCount() == 1);
        screen.reportRecyclerView.getChildAt(0).findViewById(R.id.cardView_RechargeReportLayout_ID).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        MoneyTransferActivity.ColumnListAdapter rows = (MoneyTransferActivity.ColumnListAdapter) ((ListView) details.findViewById(R.id.listView_RechargeDetails)).getAdapter();
        // The record lists MONEYTRANSFER as its operator and shows the account number under Mobile
        // Number.
        assertEquals("MONEYTRANSFER", rows.getValues().get(rows.getHeaders().indexOf("Operator Name")));
        assertEquals("30123456789", rows.getValues().get(rows.getHeaders().indexOf("Mobile Number")));
        details.findViewById(R.id.button_compliant).performClick();
        Dialog complaint = ShadowDialog.getLatestDialog();
        ((TextView) complaint.findViewById(R.id.edit_text_message)).setText("Amount not credited");
        complaint.findViewById(R.id.button_compliantsubmit).performClick();
        // The complaint is registered against record 1, the only transfer made.
        waitForResponse(screen, "COMPLIANT RESPONSE", "Compliant registered for recharge 1");
        assertEquals("Amount not credited", server.list("Complaints").get(0).getAsJsonObject().get("Message").getAsString());
    }

    @Test
    public void withNoStoredThemeTheScreenOpensInTheDefaultColours() {
        // The theme state is set before the screen opens directly, and inDefaultColours checks the
        // result.
        signInWithNoStoredTheme();
        inDefaultColours(open(MoneyTransferActivity.class));
    }
}
