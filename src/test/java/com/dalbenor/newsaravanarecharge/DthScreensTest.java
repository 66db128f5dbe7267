/*
 * Drives the DTH recharge, DTH plan and DTH refresh activities under Robolectric against the
 * inherited server fixture, and then reads that fixture back to check balances, recorded recharges
 * and complaints. The static helpers chain the usual path: sign in, open the screen from the menu,
 * wait for the banner request, fill the form, submit, enter the PIN in the confirm dialog, then
 * wait for the response dialog's message. The screens load over the network asynchronously. Every
 * step that follows a request therefore polls with waitFor rather than asserting at once.
 */
package com.dalbenor.newsaravanarecharge;

import static com.dalbenor.newsaravanarecharge.MobileRechargeTest.row;
import static com.dalbenor.newsaravanarecharge.UserScreensTest.fromMenu;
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
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The DTH recharge screen with its plan screen, and the DTH refresh screen, opened from the menu. */
public class DthScreensTest extends StandInTest {
    /** Seeded subscribers: Ravi's Tata Play box (active) and a Dish TV box (active). */
    static final String TATA_PLAY = "1012345678", DISH_TV = "01123456789";

    /**
     * The progress bar hides once the banner request ends; the tests read the banner text and
     * submit forms only after that point.
     */
    static DTHRechargeActivity openDthRecharge() {
        DTHRechargeActivity screen = fromMenu(signIn(), DTHRechargeActivity.class);
        waitFor("the banner", () -> screen.progressBar.getVisibility() == View.GONE);
        return screen;
    }

    /** Types the number into the field and moves on to the next one, as the operator lookup needs. */
    static void leaveNumber(Activity screen, int field, int nextField, String number) {
        // Focus is put on the field first, so that moving it to nextField is a real loss of focus
        // for the screen to react to.
        screen.findViewById(field).requestFocus();
        type(screen, field, number);
        screen.findViewById(nextField).requestFocus();
    }

    static String error(Activity screen, int id) {
        // String.valueOf turns a missing error into "null" instead of throwing, so comparing
        // against an expected message still fails cleanly.
        return String.valueOf(((TextView) screen.findViewById(id)).getError());
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Submits the form and waits for the dialog that asks to confirm it. */
    static Dialog confirm(DTHRechargeActivity screen, String amount) {
        type(screen, R.id.textInputEditText_DTHRecharge_Amount, amount);
        click(screen, R.id.button_DTHRecharge_Submit);
        // Other dialogs can be the latest one at this moment, so the confirm dialog is recognised
        // by its own submit button.
        waitFor("the confirm dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.button_ConfirmDTHRecharge_Submit) != null);
        return ShadowDialog.getLatestDialog();
    }

    static void enterPin(DTHRechargeActivity screen, Dialog confirm, String pin) {
        // The PIN goes into the activity's extraInput, the field the confirm dialog's submit
        // checks. The "Pin Required" error in the PIN test is set on that same field.
        screen.extraInput.setText(pin);
        confirm.findViewById(R.id.button_ConfirmDTHRecharge_Submit).performClick();
    }

    static void waitForResponse(DTHRechargeActivity screen, String title, String message) {
        // The message must match exactly, so a response dialog left over from an earlier request
        // does not end the wait.
        waitFor("the response \"" + message + "\"", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.textView_ResponseMessage) != null
                && message.equals(text(ShadowDialog.getLatestDialog(), R.id.textView_ResponseMessage)));
        assertEquals(title, screen.responseTitle.getText().toString());
    }

    /** Recharges the Tata Play box, its operator chosen by hand, with Ravi's PIN. */
    static void recharge(DTHRechargeActivity screen, String amount) {
        type(screen, R.id.textInputEditText_DTHRecharge_MobileNumber, TATA_PLAY);
        // The operator is picked by its index in operatorNames, because typing alone, without
        // leaving the field, starts no lookup.
        screen.operatorSpinner.setSelection(screen.operatorNames.indexOf("Tata Play"));
        enterPin(screen, confirm(screen, amount), RAVI_PIN);
        // For amount "350" the expected message reads "Recharge of Rs 350 to 1012345678 is
        // successful".
        waitForResponse(screen, "RECHARGE RESPONSE", "Recharge of Rs " + amount + " to " + TATA_PLAY + " is successful");
    }

    /** The page of the plan screen's tab at this position. */
    static RecyclerView planPage(DTHPlanActivity plans, int position) {
        ((ViewPager) plans.findViewById(R.id.viewpager)).setCurrentItem(position);
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>"; the wait
        // lasts until the page at that position has been added.
        waitFor("tab " + position, () -> plans.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position) != null);
        // Each page fragment's root view is the RecyclerView that holds its rows.
        return (RecyclerView) plans.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }

    @Test
    public void aDthRechargeWithTheRightPinDebitsTheBalanceAndIsListed() {
        DTHRechargeActivity screen = openDthRecharge();
        assertTrue(text(screen, R.id.textView_DTHRecharge_NotificationText).startsWith("DTH recharges are credited"));
        // Leaving the number selects its operator and opens its offers at once.
        leaveNumber(screen, R.id.textInputEditText_DTHRecharge_MobileNumber, R.id.textInputEditText_DTHRecharge_Amount, TATA_PLAY);
        waitFor("the operator lookup", () -> "Tata Play".equals(screen.operatorSpinner.getSelectedItem()));
        // Leaving the number both selects the operator and starts the plan screen, carrying the
        // operator and the number.
        DTHPlanActivity offers = next(screen, DTHPlanActivity.class);
        assertEquals("Tata Play", text(offers, R.id.textView_DTHPlan_OperatorNameV));
        assertEquals(TATA_PLAY, text(offers, R.id.textView_DTHPlan_NumberV));
        // The submit waits for the lookup to finish, so its reply cannot overwrite the form while
        // it is being confirmed.
        waitFor("the lookup to end", () -> screen.progressBar.getVisibility() == View.GONE);
        Dialog confirm = confirm(screen, "350");
        assertEquals(TATA_PLAY, text(confirm, R.id.textView_ConfirmDTHRecharge_SubscriberNumberV));
        assertEquals("Tata Play", text(confirm, R.id.textView_ConfirmDTHRecharge_OperatorNameV));
        enterPin(screen, confirm, RAVI_PIN);
        waitForResponse(screen, "RECHARGE RESPONSE", "Recharge of Rs 350 to " + TATA_PLAY + " is successful");
        // The balance starts at 1500.00, the value the wrong-PIN test finds unchanged, so a 350
        // recharge leaves 1150.00 on the server and in the app's MyCloudValues.
        assertEquals("1150.00", server.user(RAVI).get("Balance").getAsString());
        assertEquals("1150.00", ((MyCloudValues) screen.getApplication()).balance);
        assertEquals("DTH", server.list("Recharges").get(0).getAsJsonObject().get("OperatorType").getAsString());
        waitFor("the recent recharges", () -> screen.reportRecyclerView.getChildCount() == 1);
        // The shared report row layout labels the number "Subscriber Number" on this screen.
        assertEquals("Subscriber Number", row(screen.reportRecyclerView, 0, R.id.textView_RechargeReportLayout_MobileNumber));
        assertEquals(TATA_PLAY, row(screen.reportRecyclerView, 0, R.id.textView_RechargeReportLayout_MobileNumberV));
        // The list shows the balance as a parsed number, so "1150.00" appears as "1150.0".
        assertEquals("1150.0", row(screen.reportRecyclerView, 0, R.id.textView_RechargeReportLayout_UserBalanceV));
        // OK on a successful result clears the form.
        screen.dialogOkButton.performClick();
        assertEquals("", text(screen, R.id.textInputEditText_DTHRecharge_MobileNumber));
        // After a successful reply, OK resets the operator spinner to position 0 as well as
        // clearing the number.
        assertEquals(0, screen.operatorSpinner.getSelectedItemPosition());
    }

    @Test
    public void theFormNeedsASubscriberNumberAnAmountAndAnOperator() {
        DTHRechargeActivity screen = openDthRecharge();
        // An empty submit reports all three missing inputs at once and opens no dialog.
        click(screen, R.id.button_DTHRecharge_Submit);
        assertEquals("Subscriber Number Required", error(screen, R.id.textInputEditText_DTHRecharge_MobileNumber));
        assertEquals("Amount Required", error(screen, R.id.textInputEditText_DTHRecharge_Amount));
        assertTrue(ShadowToast.showedToast("Operator Required"));
        // The plan icon also needs a subscriber number before it opens anything.
        click(screen, R.id.imageButton_DTHRecharge_Plan);
        assertTrue(ShadowToast.showedToast("SubscriberID Required"));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(nextScreen(screen));
    }

    @Test
    public void aMissingOrWrongPinIsRefusedAndKeepsTheForm() {
        DTHRechargeActivity screen = openDthRecharge();
        type(screen, R.id.textInputEditText_DTHRecharge_MobileNumber, TATA_PLAY);
        screen.operatorSpinner.setSelection(screen.operatorNames.indexOf("Tata Play"));
        Dialog confirm = confirm(screen, "350");
        // An empty PIN is refused inside the dialog with no request sent, and the dialog stays
        // open for the next try.
        enterPin(screen, confirm, "");
        assertEquals("Pin Required", screen.extraInput.getError().toString());
        // A wrong PIN does reach the server; its refusal closes the confirm dialog and shows the
        // response dialog.
        enterPin(screen, confirm, "9999");
        waitForResponse(screen, "RECHARGE RESPONSE", "Invalid Pin");
        assertFalse(confirm.isShowing());
        screen.dialogOkButton.performClick();
        // OK after a failed reply keeps the form, unlike the reset that follows a success.
        assertEquals(TATA_PLAY, text(screen, R.id.textInputEditText_DTHRecharge_MobileNumber));
        // The refused recharge leaves the balance untouched and records no recharge.
        assertEquals("1500.00", server.user(RAVI).get("Balance").getAsString());
        assertEquals(0, server.list("Recharges").size());
    }

    @Test
    public void choosingAPlanOrTheCustomersPackFillsTheAmount() {
        DTHRechargeActivity screen = openDthRecharge();
        // Typed without leaving the field: the operator is chosen by hand and the plan icon asks.
        type(screen, R.id.textInputEditText_DTHRecharge_MobileNumber, TATA_PLAY);
        screen.operatorSpinner.setSelection(screen.operatorNames.indexOf("Tata Play"));
        click(screen, R.id.imageButton_DTHRecharge_Plan);
        DTHPlanActivity plans = next(screen, DTHPlanActivity.class);
        TabLayout tabs = plans.findViewById(R.id.tabs);
        assertEquals("BEST OFFER", tabs.getTabAt(0).getText());
        assertEquals("CUSTOMER INFO", tabs.getTabAt(1).getText());
        // The best-offer tab lists two plans for this box.
        waitFor("the plans", () -> planPage(plans, 0).getChildCount() == 2);
        RecyclerView customer = planPage(plans, 1);
        waitFor("the customer's pack", () -> customer.getChildCount() == 1);
        assertEquals("Ravi Kumar: Hindi Smart HD, balance Rs 120.00", ((TextView) customer.getChildAt(0).findViewById(R.id.textView_PlanRow_Description)).getText().toString());
        // Tapping the customer's pack sets RESULT_OK on the plan screen.
        customer.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(plans).getResultCode());
        // Robolectric does not send results back by itself, so the plan screen's result intent is
        // delivered to the recharge screen by hand; its pack amount, 350, fills the field.
        shadowOf(screen).receiveResult(plans.getIntent(), Activity.RESULT_OK, shadowOf(plans).getResultIntent());
        assertEquals("350", text(screen, R.id.textInputEditText_DTHRecharge_Amount));
        // The icon opens the plans again (from the cache, or fetched anew once the number field
        // has lost its focus to the amount).
        click(screen, R.id.imageButton_DTHRecharge_Plan);
        next(screen, DTHPlanActivity.class);
    }

    @Test
    public void aComplaintOnAListedDthRechargeIsRecorded() {
        // One recharge is made first, so that the later list has a row, whose recharge id is 1.
        recharge(openDthRecharge(), "350");
        // The list is not loaded on open; Cancel loads it.
        DTHRechargeActivity screen = open(DTHRechargeActivity.class);
        waitFor("the banner", () -> screen.progressBar.getVisibility() == View.GONE);
        click(screen, R.id.button_DTHRecharge_Cancel);
        waitFor("the recent recharges", () -> screen.reportRecyclerView.getChildCount() == 1);
        screen.reportRecyclerView.getChildAt(0).findViewById(R.id.cardView_RechargeReportLayout_ID).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        // The details adapter keeps headers and values as parallel lists, so a value is found at
        // its header's index.
        DTHRechargeActivity.ListRowAdapter rows = (DTHRechargeActivity.ListRowAdapter) ((ListView) details.findViewById(R.id.listView_RechargeDetails)).getAdapter();
        assertEquals(TATA_PLAY, rows.getValues().get(rows.getHeaders().indexOf("Subscriber Number")));
        details.findViewById(R.id.button_compliant).performClick();
        Dialog complaint = ShadowDialog.getLatestDialog();
        // The complaint dialog comes prefilled with the tapped recharge's id.
        assertEquals("1", text(complaint, R.id.edit_text_rechargeid));
        complaint.findViewById(R.id.button_compliantsubmit).performClick();
        // An empty message is refused with a field error before any request is sent.
        assertEquals("Compliant Message Required", ((TextView) complaint.findViewById(R.id.edit_text_message)).getError().toString());
        ((TextView) complaint.findViewById(R.id.edit_text_message)).setText("Channels not restored");
        complaint.findViewById(R.id.button_compliantsubmit).performClick();
        waitForResponse(screen, "COMPLIANT RESPONSE", "Compliant registered for recharge 1");
        assertEquals("Channels not restored", server.list("Complaints").get(0).getAsJsonObject().get("Message").getAsString());
    }

    @Test
    public void dthRefreshShowsTheSubscribersDetailsOrTheRefusal() {
        DTHRefreshActivity screen = fromMenu(signIn(), DTHRefreshActivity.class);
        // The refresh screen is ready once its banner text has arrived.
        waitFor("the banner", () -> text(screen, R.id.textView_DTHRefresh_NotificationText).startsWith("DTH recharges are credited"));
        click(screen, R.id.button_DTHRefresh_Submit);
        assertEquals("Subscriber Number Required", error(screen, R.id.textInputEditText_DTHRefresh_MobileNumber));
        assertTrue(ShadowToast.showedToast("Select Operator"));
        // Moving focus to the operator spinner starts the lookup that selects the operator.
        leaveNumber(screen, R.id.textInputEditText_DTHRefresh_MobileNumber, R.id.spinner_DTHRefresh_Operator, DISH_TV);
        waitFor("the operator lookup", () -> "Dish TV".equals(screen.operatorSpinner.getSelectedItem()));
        waitFor("the lookup to end", () -> screen.progressBar.getVisibility() == View.GONE);
        click(screen, R.id.button_DTHRefresh_Submit);
        waitFor("the details", () -> ShadowDialog.getLatestDialog() != null);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals(DISH_TV, text(details, R.id.textView_DTHRefreshInformation_SubscriberIDV));
        assertEquals("Dish TV", text(details, R.id.textView_DTHRefreshInformation_OperatorNameV));
        assertEquals("Suresh Babu", text(details, R.id.textView_DTHRefreshInformation_CustomerNameV));
        assertEquals("Super Family, balance Rs 45.00, next recharge 12/01/2027", text(details, R.id.textView_DTHRefreshInformation_DescriptionV));
        assertEquals("ACTIVE", text(details, R.id.textView_DTHRefreshInformation_StatusV));
        details.findViewById(R.id.button_DTHRefreshInformation_Ok).performClick();
        assertFalse(details.isShowing());
        // A number the operator doesn't know.
        type(screen, R.id.textInputEditText_DTHRefresh_MobileNumber, "01129999999");
        click(screen, R.id.button_DTHRefresh_Submit);
        // The refusal is a new dialog, told apart from the closed details dialog by identity.
        waitFor("the refusal", () -> ShadowDialog.getLatestDialog() != details);
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertEquals("Subscriber not found with Dish TV", text(refusal, R.id.textView_DTHRefreshInformation_DescriptionV));
        // For an unknown subscriber, the refusal fills only the description and shows the status
        // INACTIVE.
        assertEquals("", text(refusal, R.id.textView_DTHRefreshInformation_CustomerNameV));
        assertEquals("INACTIVE", text(refusal, R.id.textView_DTHRefreshInformation_StatusV));
    }

    /** Answers the contact picker the screen opened with one phone number. */
    static void pick(Activity screen, String number) {
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The number's hashCode gives each picked number its own content URI, which the resolver
        // is primed for below.
        Uri contact = Uri.parse("content://com.android.contacts/data/" + number.hashCode());
        // Registering an observer on this cursor does nothing.
        RoboCursor phone = new RoboCursor() {
            @Override
            public void registerContentObserver(ContentObserver observer) {
            }
        };
        // One row, with the single Phone.NUMBER column, holding the number exactly as picked.
        phone.setColumnNames(Collections.singletonList(ContactsContract.CommonDataKinds.Phone.NUMBER));
        phone.setResults(new Object[][]{{number}});
        shadowOf(screen.getContentResolver()).setCursor(contact, phone);
        // The picker's reply carries the contact URI, and the screen queries that URI through the
        // shadowed content resolver.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
    }

    @Test
    public void thePhoneBookFillsTheCleanedSubscriberNumber() {
        DTHRechargeActivity screen = openDthRecharge();
        click(screen, R.id.imageButton_DTHRecharge_PhoneBook);
        // The first tap only requests READ_CONTACTS and opens no picker.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Once the permission is granted, a second tap opens the picker.
        click(screen, R.id.imageButton_DTHRecharge_PhoneBook);
        // Spaces and hyphens are removed and the leading 91 is dropped: "+91 10123-45678" becomes
        // 1012345678, the first seeded box.
        pick(screen, "+91 10123-45678");
        assertEquals(TATA_PLAY, text(screen, R.id.textInputEditText_DTHRecharge_MobileNumber));
        // Three characters or fewer are no number: the field keeps its text.
        click(screen, R.id.imageButton_DTHRecharge_PhoneBook);
        // "1-1-2" cleans to "112", three characters, so the field keeps its earlier number.
        pick(screen, "1-1-2");
        assertEquals(TATA_PLAY, text(screen, R.id.textInputEditText_DTHRecharge_MobileNumber));
        DTHRefreshActivity refresh = open(DTHRefreshActivity.class);
        click(refresh, R.id.imageButton_DTHRefresh_PhoneBook);
        // "0112 345 6789" becomes "01123456789", which keeps its leading 0.
        pick(refresh, "0112 345 6789");
        assertEquals(DISH_TV, text(refresh, R.id.textInputEditText_DTHRefresh_MobileNumber));
    }

    @Test
    public void aFailedRequestWithNoMessageBringsTheFormsBack() {
        // A server error, like a timeout, reaches the error listeners with no message.
        server.route("Android/FormSettings", form -> { throw new Exception("down"); });
        openDthRecharge();
        DTHRefreshActivity refresh = open(DTHRefreshActivity.class);
        // Even after the failed request, the refresh screen hides its progress bar and shows its
        // submit button.
        waitFor("the refresh form", () -> refresh.progressBar.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, refresh.findViewById(R.id.button_DTHRefresh_Submit).getVisibility());
    }

    @Test
    public void withNoStoredThemeTheDthScreensOpenInTheDefaultColours() {
        // The user signs in with no stored theme; each screen, and the plan screen opened by
        // leaving the number, is checked for the default colours.
        signInWithNoStoredTheme();
        inDefaultColours(open(DTHRefreshActivity.class));
        DTHRechargeActivity screen = inDefaultColours(open(DTHRechargeActivity.class));
        leaveNumber(screen, R.id.textInputEditText_DTHRecharge_MobileNumber, R.id.textInputEditText_DTHRecharge_Amount, TATA_PLAY);
        inDefaultColours(next(screen, DTHPlanActivity.class));
    }
}
