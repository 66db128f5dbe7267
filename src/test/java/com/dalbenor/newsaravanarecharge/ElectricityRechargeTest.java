/*
 * Drives the electricity bill screen under Robolectric, then checks both what the screen shows and
 * what the base class's server object stored. The static helpers follow the order a user acts in.
 * choose picks spinner entries, getBill fetches a bill, and confirmBill fills the form and waits
 * for the confirm dialog. pay puts the PIN into spareInput and submits, and waitForResponse reads
 * the result dialog. Each test signs in and opens the screen first, and several build on a payment
 * made through these helpers.
 */
package com.dalbenor.newsaravanarecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The electricity bill payment screen, opened from the dashboard's menu. */
public class ElectricityRechargeTest extends StandInTest {
    /**
     * Starts with "01", the code that choosing the region fills into the field, and is the number
     * the seeded bill is found under, so confirmBill and the phone book test both land on it.
     */
    static final String SERVICE_NUMBER = "012041500123";

    /** Signs in and opens Electricity Bill from the dashboard's menu. */
    static ElectricityRechargeActivity openElectricity() {
        // fromMenu from ProfileAndPasswordTest opens the screen from the signed-in dashboard.
        // Waiting for the progress bar to be GONE lets the opening request finish before a test
        // reads the notification text.
        ElectricityRechargeActivity screen = ProfileAndPasswordTest.fromMenu(signIn(), ElectricityRechargeActivity.class);
        waitFor("the banner", () -> screen.getProgressBar().getVisibility() == View.GONE);
        return screen;
    }

    /** Picks a spinner's entry by its text, as the user does. */
    static void choose(Spinner spinner, String entry) {
        // Every entry is compared by its string form. A text that matches nothing leaves the
        // selection unchanged, and if two entries matched, the later one would win.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (entry.equals(String.valueOf(spinner.getItemAtPosition(i)))) spinner.setSelection(i);
        }
        // Idling the main looper runs work the selection queued, such as the listener that shows
        // the region row or fills the service number, before the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Types the number and taps the get-bill button, then waits for the progress bar to hide,
     * which is how the screen signals that the bill request has answered.
     */
    static void getBill(ElectricityRechargeActivity screen, String serviceNumber) {
        type(screen, R.id.textInputEditText_ElectricityRecharge_ServiceNumber, serviceNumber);
        click(screen, R.id.imageButton_ElectricityRecharge_GetBill);
        waitFor("the bill", () -> screen.getProgressBar().getVisibility() == View.GONE);
    }

    /** Fetches the TNEB bill of Chennai North, submits it for Ravi and waits for the confirm dialog. */
    static Dialog confirmBill(ElectricityRechargeActivity screen) {
        // Operator before region: the region spinner is shown once this operator is chosen. The
        // region's code, placed in the service number, is then replaced by the full number in
        // getBill.
        choose(screen.operatorSpinner, "TNEB");
        choose(screen.regionSpinner, "Chennai North");
        getBill(screen, SERVICE_NUMBER);
        type(screen, R.id.textInputEditText_ElectricityRecharge_CustomerMobileNumber, RAVI);
        click(screen, R.id.button_ElectricityRecharge_Submit);
        // Requiring the confirm button, not just any latest dialog, keeps an earlier dialog from
        // ending the wait.
        waitFor("the confirm dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.button_ConfirmElectricityRecharge_Submit) != null);
        return ShadowDialog.getLatestDialog();
    }

    static void pay(ElectricityRechargeActivity screen, Dialog confirm, String pin) {
        // The PIN is set on the activity's spareInput view, not on a field of the dialog, before
        // the click. An empty string here triggers the screen's Pin Required error.
        screen.spareInput.setText(pin);
        confirm.findViewById(R.id.button_ConfirmElectricityRecharge_Submit).performClick();
    }

    static void waitForResponse(ElectricityRechargeActivity screen, String title, String message) {
        // The response message view is null until the screen has built its result dialog, so the
        // wait checks for null before comparing the text.
        waitFor("the response \"" + message + "\"", () -> screen.getResponseMessageView() != null
                && message.equals(screen.getResponseMessageView().getText().toString()));
        // The title is checked only after the message matched, so it belongs to the same response.
        assertEquals(title, screen.getResponseTitleView().getText().toString());
    }

    static String error(ElectricityRechargeActivity screen, int id) {
        CharSequence error = ((TextView) screen.findViewById(id)).getError();
        // Returns null when the view carries no error, so a caller can tell a passing field from a
        // failing one.
        return error == null ? null : error.toString();
    }

    @Test
    public void aBillOfAKnownServiceNumberInARegionIsPaidWithTheRightPinAndListed() {
        ElectricityRechargeActivity screen = openElectricity();
        assertTrue(text(screen, R.id.textView_ElectricityRecharge_NotificationText).startsWith("Electricity bills are paid"));
        choose(screen.operatorSpinner, "TNEB");
        // The region row is visible after choosing this operator; the unknown-number test checks
        // an operator whose region row stays GONE.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.relativeLayout_ElectricityRecharge_SpinnerRegion).getVisibility());
        choose(screen.regionSpinner, "Chennai North");
        // The region fills its code into the service number and shows its zones.
        assertEquals("01", text(screen, R.id.textInputEditText_ElectricityRecharge_ServiceNumber));
        assertEquals("Tondiarpet, Perambur, Kolathur", text(screen, R.id.textView_ElectricityRecharge_RegionDetails));
        Dialog confirm = confirmBill(screen);
        // The customer name arrives with the fetched bill and is filled into the form, so the form
        // passes its name check without typing.
        assertEquals("Karthik Raman", text(screen, R.id.textInputEditText_ElectricityRecharge_CustomerName));
        assertTrue(text(screen, R.id.textView_ElectricityRecharge_BillDetails).contains("Due Date : 22/11/2026"));
        assertEquals(SERVICE_NUMBER, ((TextView) confirm.findViewById(R.id.textView_ConfirmElectricityRecharge_ServiceNumberV)).getText().toString());
        // The confirm dialog shows the bill's amount, which is the amount then charged.
        assertEquals("845.00", ((TextView) confirm.findViewById(R.id.textView_ConfirmElectricityRecharge_AmountV)).getText().toString());
        pay(screen, confirm, RAVI_PIN);
        waitForResponse(screen, "RECHARGE RESPONSE", "Recharge of Rs 845.00 to " + SERVICE_NUMBER + " is successful");
        // The RAVI account is debited: 1500.00 before, as the wrong-PIN test shows, minus 845.00
        // leaves 655.00.
        assertEquals("655.00", server.user(RAVI).get("Balance").getAsString());
        // Index 0 is the single stored record. Its numbered fields carry the fetched bill's
        // values, for example Field7 the amount and Field6 the due date.
        JsonObject payment = server.list("Recharges").get(0).getAsJsonObject();
        assertEquals("ELECTRICITY", payment.get("OperatorType").getAsString());
        assertEquals("TN-30071", payment.get("Field1").getAsString());
        assertEquals("TNB2611071", payment.get("Field3").getAsString());
        assertEquals("22/11/2026", payment.get("Field6").getAsString());
        assertEquals("845.00", payment.get("Field7").getAsString());
        // After a success the screen reloads its recent payments. The row's number column shows
        // the service number rather than a mobile number.
        waitFor("the recent payments", () -> screen.reportRecycler.getChildCount() == 1);
        assertEquals(SERVICE_NUMBER, ((TextView) screen.reportRecycler.getChildAt(0)
                .findViewById(R.id.textView_RechargeReportLayout_MobileNumberV)).getText().toString());
        // OK on a successful result clears the form and the bill.
        screen.getResponseOkButton().performClick();
        assertEquals("", text(screen, R.id.textView_ElectricityRecharge_BillDetails));
        assertEquals("", text(screen, R.id.textInputEditText_ElectricityRecharge_ServiceNumber));
    }

    @Test
    public void aMissingOrWrongPinIsRefused() {
        ElectricityRechargeActivity screen = openElectricity();
        Dialog confirm = confirmBill(screen);
        pay(screen, confirm, "");
        // An empty PIN is stopped on the screen with an error on spareInput; only the second
        // attempt reaches the server.
        assertEquals("Pin Required", screen.spareInput.getError().toString());
        pay(screen, confirm, "9999");
        waitForResponse(screen, "RECHARGE RESPONSE", "Invalid Pin");
        // The server's refusal charges nothing and writes no record, so the balance stays at
        // 1500.00 and Recharges stays empty.
        assertEquals("1500.00", server.user(RAVI).get("Balance").getAsString());
        assertEquals(0, server.list("Recharges").size());
    }

    @Test
    public void anUnknownServiceNumberShowsTheServersRefusal() {
        ElectricityRechargeActivity screen = openElectricity();
        choose(screen.operatorSpinner, "BESCOM");
        // BESCOM has no regions, and TNEB's service number is not one of its accounts.
        assertEquals(View.GONE, screen.findViewById(R.id.relativeLayout_ElectricityRecharge_SpinnerRegion).getVisibility());
        // Ten digits, not SERVICE_NUMBER's twelve. The server's refusal appears in the response
        // dialog, and the bill area stays empty.
        getBill(screen, "0120415001");
        waitForResponse(screen, "RECHARGE RESPONSE", "No bill found for 0120415001");
        assertEquals("", text(screen, R.id.textView_ElectricityRecharge_BillDetails));
    }

    @Test
    public void requiredFieldsLeftEmptyShowTheScreensMessages() {
        ElectricityRechargeActivity screen = openElectricity();
        // With no operator chosen, the get-bill check ends at a toast before the service number is
        // looked at.
        click(screen, R.id.imageButton_ElectricityRecharge_GetBill);
        assertTrue(ShadowToast.showedToast("Operator Required"));
        choose(screen.operatorSpinner, "TNEB");
        click(screen, R.id.imageButton_ElectricityRecharge_GetBill);
        // The expected text has no space between Service Number and Required, exactly as the
        // screen sets it.
        assertEquals("Service NumberRequired", error(screen, R.id.textInputEditText_ElectricityRecharge_ServiceNumber));
        // Five digits count as no mobile number, giving the same Required error as an empty field.
        type(screen, R.id.textInputEditText_ElectricityRecharge_CustomerMobileNumber, "98765");
        click(screen, R.id.button_ElectricityRecharge_Submit);
        assertEquals("Customer Name Required", error(screen, R.id.textInputEditText_ElectricityRecharge_CustomerName));
        assertEquals("Customer Mobile Number Required", error(screen, R.id.textInputEditText_ElectricityRecharge_CustomerMobileNumber));
        assertEquals("Amount Required", error(screen, R.id.textInputEditText_ElectricityRecharge_Amount));
        // No progress bar and no dialog: validation fails before any request or confirmation
        // starts.
        assertEquals(View.GONE, screen.getProgressBar().getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aComplaintOnAListedPaymentIsRecordedAndItsFormCloses() {
        // The first screen makes one payment so the server has a record to list and complain
        // about.
        ElectricityRechargeActivity first = openElectricity();
        pay(first, confirmBill(first), RAVI_PIN);
        waitForResponse(first, "RECHARGE RESPONSE", "Recharge of Rs 845.00 to " + SERVICE_NUMBER + " is successful");
        // The list is not loaded on open; Cancel loads it.
        ElectricityRechargeActivity screen = open(ElectricityRechargeActivity.class);
        click(screen, R.id.button_ElectricityRecharge_Cancel);
        waitFor("the recent payments", () -> screen.reportRecycler.getChildCount() == 1);
        screen.reportRecycler.getChildAt(0).findViewById(R.id.cardView_RechargeReportLayout_ID).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        // The details dialog holds parallel header and value lists, and a value is found at the
        // index of its header.
        ElectricityRechargeActivity.TwoColumnAdapter rows = (ElectricityRechargeActivity.TwoColumnAdapter) ((ListView) details.findViewById(R.id.listView_RechargeDetails)).getAdapter();
        assertEquals(SERVICE_NUMBER, rows.getValues().get(rows.getHeaders().indexOf("Consumer Number")));
        assertEquals("Karthik Raman", rows.getValues().get(rows.getHeaders().indexOf("Customer Name")));
        details.findViewById(R.id.button_compliant).performClick();
        Dialog complaint = ShadowDialog.getLatestDialog();
        // The complaint form arrives filled with the record's id, 1 for the first and only
        // payment.
        assertEquals("1", ((TextView) complaint.findViewById(R.id.edit_text_rechargeid)).getText().toString());
        ((TextView) complaint.findViewById(R.id.edit_text_message)).setText("Bill still shows as due");
        complaint.findViewById(R.id.button_compliantsubmit).performClick();
        waitForResponse(screen, "COMPLIANT RESPONSE", "Compliant registered for recharge 1");
        // A registered complaint closes its form, and the server keeps the typed message.
        assertFalse(complaint.isShowing());
        assertEquals("Bill still shows as due", server.list("Complaints").get(0).getAsJsonObject().get("Message").getAsString());
    }

    /** Answers the contact picker the activity started with a phone row holding this number. */
    static void pickContact(ElectricityRechargeActivity screen, ShadowActivity.IntentForResult pick, String number) {
        // The request code the pick was started with gives each phone book button its own URI, so
        // each pick reads its own one-row cursor.
        Uri contact = Uri.parse("content://com.android.contacts/data/" + pick.requestCode);
        // registerContentObserver is overridden to do nothing, so an observer registered on this
        // cursor is accepted without further effect.
        RoboCursor phone = new RoboCursor() {
            @Override
            public void registerContentObserver(ContentObserver observer) {
            }
        };
        // One column, the phone number, with a single row holding the given number.
        phone.setColumnNames(Collections.singletonList(ContactsContract.CommonDataKinds.Phone.NUMBER));
        phone.setResults(new Object[][]{{number}});
        shadowOf(screen.getContentResolver()).setCursor(contact, phone);
        // receiveResult matches the started intent to its request code and delivers RESULT_OK with
        // the contact URI as the result's data.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
    }

    @Test
    public void eachPhoneBookButtonFillsItsOwnField() {
        ElectricityRechargeActivity screen = openElectricity();
        // Granting READ_CONTACTS first lets each phone book click start the picker directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        click(screen, R.id.imageButton_ElectricityRecharge_PhoneBook);
        // The formatted number loses its separators: 0120-4150-0123 becomes 012041500123, which is
        // SERVICE_NUMBER.
        pickContact(screen, shadowOf(screen).getNextStartedActivityForResult(), "0120-4150-0123");
        click(screen, R.id.imageButton_ElectricityRecharge_PhoneBook1);
        // The second button fills the customer mobile field instead. Its +91-prefixed, dashed
        // number must come out as RAVI.
        pickContact(screen, shadowOf(screen).getNextStartedActivityForResult(), "+91 98765-43210");
        assertEquals(SERVICE_NUMBER, text(screen, R.id.textInputEditText_ElectricityRecharge_ServiceNumber));
        assertEquals(RAVI, text(screen, R.id.textInputEditText_ElectricityRecharge_CustomerMobileNumber));
    }

    @Test
    public void withNoStoredThemeTheScreenOpensInTheDefaultColours() {
        // signInWithNoStoredTheme and inDefaultColours come from the base class. Here the screen
        // is opened directly rather than from the menu.
        signInWithNoStoredTheme();
        inDefaultColours(open(ElectricityRechargeActivity.class));
    }
}
