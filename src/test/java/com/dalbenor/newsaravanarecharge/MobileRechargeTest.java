/*
 * Exercises the mobile recharge screen and the plan screen it starts, through Robolectric and the
 * base class's server object. The helpers mirror a user's steps. openMobileRecharge taps the first
 * dashboard card, typeNumber waits for the operator lookup, and confirm submits an amount and
 * waits for the confirm dialog. enterPin sets remarksInput and submits, waitForResponse reads the
 * result dialog, and recharge chains these for the RAVI account. Tests check the spinners, the
 * plan tabs, balances on the server and in MyCloudValues, the recent list, complaints and the
 * phone book.
 */
package com.dalbenor.newsaravanarecharge;

import static org.junit.Assert.assertEquals;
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

/** The mobile recharge screen (opened from the dashboard's menu) and its plan screen. */
public class MobileRechargeTest extends StandInTest {

    /** Signs in and opens Mobile Recharge from the dashboard's menu. */
    static MobileRechargeActivity openMobileRecharge() {
        DashboardActivity dashboard = signIn();
        RecyclerView menu = dashboard.findViewById(R.id.recyclerView_Dashboard_Menu);
        // The mobile recharge card is the first child of the menu list, and next returns the
        // activity the click started.
        menu.getChildAt(0).findViewById(R.id.cardView_DashboardMenu_ID).performClick();
        return next(dashboard, MobileRechargeActivity.class);
    }

    static void typeNumber(MobileRechargeActivity screen, String number) {
        type(screen, R.id.textInputEditText_MobileRecharge_MobileNumber, number);
        // Typing a number starts an operator lookup. Waiting for the progress bar to hide lets the
        // spinners settle before any check.
        waitFor("the operator lookup", () -> screen.progressBar.getVisibility() == View.GONE);
    }

    /** Submits the form and waits for the dialog that asks to confirm it. */
    static Dialog confirm(MobileRechargeActivity screen, String amount) {
        type(screen, R.id.textInputEditText_MobileRecharge_Amount, amount);
        click(screen, R.id.button_MobileRecharge_Submit);
        // Requires the confirm button in the latest dialog, so an older dialog does not end the
        // wait.
        waitFor("the confirm dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.button_ConfirmMobileRecharge_Submit) != null);
        return ShadowDialog.getLatestDialog();
    }

    static void enterPin(MobileRechargeActivity screen, Dialog confirm, String pin) {
        // The PIN is put on remarksInput before the click. An empty value triggers the screen's
        // Pin Required error.
        screen.remarksInput.setText(pin);
        confirm.findViewById(R.id.button_ConfirmMobileRecharge_Submit).performClick();
    }

    static void waitForResponse(MobileRechargeActivity screen, String title, String message) {
        // responseMessageView stays null until a result dialog is built, hence the null check
        // before its text is read.
        waitFor("the response \"" + message + "\"", () -> screen.responseMessageView != null
                && message.equals(screen.responseMessageView.getText().toString()));
        assertEquals(title, screen.responseTitleView.getText().toString());
    }

    /** Recharges Ravi's own number (Airtel, Tamil Nadu) with his PIN. */
    static void recharge(MobileRechargeActivity screen, String amount) {
        typeNumber(screen, RAVI);
        Dialog confirm = confirm(screen, amount);
        enterPin(screen, confirm, RAVI_PIN);
        // The success text repeats the amount as typed; for example, 199 gives "Recharge of Rs 199
        // to" followed by RAVI.
        waitForResponse(screen, "RECHARGE RESPONSE", "Recharge of Rs " + amount + " to " + RAVI + " is successful");
    }

    static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** Waits for the plan screen the recharge screen starts and shows its tab titles. */
    static String planTabs(MobilePlanActivity plans) {
        // Joins the tab titles with commas and no spaces; four tabs give BEST
        // OFFER,FULLTT,DATA,TOPUP. It reads the tabs present at the time of the call and does not
        // wait.
        TabLayout tabs = plans.findViewById(R.id.tabs);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(i == 0 ? "" : ",").append(tabs.getTabAt(i).getText());
        }
        return titles.toString();
    }

    @Test
    public void theScreenShowsItsBannerAndANumberSelectsItsOperatorAndCircle() {
        MobileRechargeActivity screen = openMobileRecharge();
        waitFor("the banner", () -> text(screen, R.id.textView_MobileRecharge_NotificationText).startsWith("Mobile recharges are credited"));
        typeNumber(screen, RAVI);
        // A number of a known series selects its operator and circle by itself, and the recharge
        // type choice becomes visible.
        assertEquals("Airtel", screen.operatorSpinner.getSelectedItem());
        assertEquals("Tamil Nadu", screen.circleSpinner.getSelectedItem());
        assertEquals(View.VISIBLE, screen.typeRadioGroup.getVisibility());
        // The number's best offers open at once, then the plan icon adds the operator's plans.
        MobilePlanActivity offers = next(screen, MobilePlanActivity.class);
        assertEquals("Airtel", text(offers, R.id.textView_MobilePlan_OperatorNameV));
        assertEquals("Tamil Nadu", text(offers, R.id.textView_MobilePlan_CircleNameV));
        assertEquals(RAVI, text(offers, R.id.textView_MobilePlan_NumberV));
        // The plan screen opened by the lookup has one tab. The plan icon then opens another plan
        // screen with all four.
        assertEquals("BEST OFFER", planTabs(offers));
        click(screen, R.id.imageButton_MobileRecharge_Plan);
        assertEquals("BEST OFFER,FULLTT,DATA,TOPUP", planTabs(next(screen, MobilePlanActivity.class)));
    }

    @Test
    public void choosingAPlanFillsTheAmount() {
        MobileRechargeActivity screen = openMobileRecharge();
        // A number of no known series: the operator and circle are chosen by hand, and the plan
        // icon fetches offers and plans in one request.
        typeNumber(screen, "9000000001");
        // Position 0 means the lookup chose no operator, which is why both spinners are set by the
        // indices of their names.
        assertEquals(0, screen.operatorSpinner.getSelectedItemPosition());
        screen.operatorSpinner.setSelection(screen.operatorNames.indexOf("Airtel"));
        screen.circleSpinner.setSelection(screen.circleNames.indexOf("Tamil Nadu"));
        click(screen, R.id.imageButton_MobileRecharge_Plan);
        MobilePlanActivity plans = next(screen, MobilePlanActivity.class);
        assertEquals("BEST OFFER,FULLTT,DATA,TOPUP", planTabs(plans));
        ViewPager pager = plans.findViewById(R.id.viewpager);
        // The pager's first page holds the offers. Both rows must be laid out before the second
        // one is clicked.
        waitFor("the offers", () -> pager.getChildCount() > 0 && ((RecyclerView) pager.getChildAt(0)).getChildCount() == 2);
        ((RecyclerView) pager.getChildAt(0)).getChildAt(1).performClick();
        // Picking a plan finishes the plan screen with RESULT_OK.
        assertTrue(plans.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(plans).getResultCode());
        // Under Robolectric the result is not handed back by itself, so it is passed to the
        // recharge screen here. The recharge screen then fills 479 as the amount.
        shadowOf(screen).receiveResult(plans.getIntent(), Activity.RESULT_OK, shadowOf(plans).getResultIntent());
        assertEquals("479", text(screen, R.id.textInputEditText_MobileRecharge_Amount));
    }

    @Test
    public void aRechargeWithTheRightPinDebitsTheBalanceAndIsListed() {
        MobileRechargeActivity screen = openMobileRecharge();
        recharge(screen, "199");
        // 1500.00 minus 199 leaves 1301.00 on the server, and the application's
        // MyCloudValues.balance holds the same text.
        assertEquals("1301.00", server.user(RAVI).get("Balance").getAsString());
        assertEquals("1301.00", ((MyCloudValues) screen.getApplication()).balance);
        waitFor("the recent recharges", () -> screen.reportRecycler.getChildCount() == 1);
        assertEquals(RAVI, row(screen.reportRecycler, 0, R.id.textView_RechargeReportLayout_MobileNumberV));
        // The list shows amounts as doubles, 199.0 and 1301.0, unlike the server's two-decimal
        // strings.
        assertEquals("199.0", row(screen.reportRecycler, 0, R.id.textView_RechargeReportLayout_AmountV));
        assertEquals("1301.0", row(screen.reportRecycler, 0, R.id.textView_RechargeReportLayout_UserBalanceV));
        // OK on a successful result clears the form.
        screen.okButton.performClick();
        assertEquals("", text(screen, R.id.textInputEditText_MobileRecharge_MobileNumber));
    }

    @Test
    public void aMissingOrWrongPinAndTooLargeAnAmountAreRefused() {
        MobileRechargeActivity screen = openMobileRecharge();
        typeNumber(screen, RAVI);
        Dialog confirm = confirm(screen, "199");
        assertEquals(RAVI, ((TextView) confirm.findViewById(R.id.textView_ConfirmMobileRecharge_MobileNumberV)).getText().toString());
        assertEquals("199", ((TextView) confirm.findViewById(R.id.textView_ConfirmMobileRecharge_AmountV)).getText().toString());
        // An empty PIN is refused on the screen; 9999 reaches the server and is refused there.
        enterPin(screen, confirm, "");
        assertEquals("Pin Required", screen.remarksInput.getError().toString());
        enterPin(screen, confirm, "9999");
        waitForResponse(screen, "RECHARGE RESPONSE", "Invalid Pin");
        // A fresh confirm dialog for 2000, more than the 1500.00 balance, is refused as
        // Insufficient Balance. Neither refusal charges or records anything.
        enterPin(screen, confirm(screen, "2000"), RAVI_PIN);
        waitForResponse(screen, "RECHARGE RESPONSE", "Insufficient Balance");
        assertEquals("1500.00", server.user(RAVI).get("Balance").getAsString());
        assertEquals(0, server.list("Recharges").size());
    }

    @Test
    public void theFormNeedsANumberAnAmountAnOperatorAndACircle() {
        MobileRechargeActivity screen = openMobileRecharge();
        // Five digits count as no number. With no operator or circle chosen, the screen also shows
        // two toasts.
        typeNumber(screen, "98765");
        click(screen, R.id.button_MobileRecharge_Submit);
        assertEquals("Mobile Number Required", ((TextView) screen.findViewById(R.id.textInputEditText_MobileRecharge_MobileNumber)).getError().toString());
        assertEquals("Amount Required", ((TextView) screen.findViewById(R.id.textInputEditText_MobileRecharge_Amount)).getError().toString());
        assertTrue(ShadowToast.showedToast("Select Operator"));
        assertTrue(ShadowToast.showedToast("Select Circle"));
        // Failed validation opens no confirm dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aComplaintOnAListedRechargeIsRecordedAndAnEmptyMessageRefused() {
        recharge(openMobileRecharge(), "199");
        // The list is not loaded on open; Cancel loads it.
        MobileRechargeActivity screen = open(MobileRechargeActivity.class);
        click(screen, R.id.button_MobileRecharge_Cancel);
        waitFor("the recent recharges", () -> screen.reportRecycler.getChildCount() == 1);
        screen.reportRecycler.getChildAt(0).findViewById(R.id.cardView_RechargeReportLayout_ID).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        // Header and value lists run in parallel, and each value is read at its header's index.
        MobileRechargeActivity.HeaderValueAdapter rows = (MobileRechargeActivity.HeaderValueAdapter) ((ListView) details.findViewById(R.id.listView_RechargeDetails)).getAdapter();
        assertEquals(RAVI, rows.getValues().get(rows.getHeaders().indexOf("Mobile Number")));
        details.findViewById(R.id.button_compliant).performClick();
        Dialog complaint = ShadowDialog.getLatestDialog();
        assertEquals("1", ((TextView) complaint.findViewById(R.id.edit_text_rechargeid)).getText().toString());
        // Submitting an empty message sets the error and sends nothing; the second submit carries
        // the text.
        complaint.findViewById(R.id.button_compliantsubmit).performClick();
        assertEquals("Compliant Message Required", ((TextView) complaint.findViewById(R.id.edit_text_message)).getError().toString());
        ((TextView) complaint.findViewById(R.id.edit_text_message)).setText("Recharge not received");
        complaint.findViewById(R.id.button_compliantsubmit).performClick();
        waitForResponse(screen, "COMPLIANT RESPONSE", "Compliant registered for recharge 1");
        assertEquals("Recharge not received", server.list("Complaints").get(0).getAsJsonObject().get("Message").getAsString());
    }

    @Test
    public void thePhoneBookAsksForThePermissionThenFillsTheCleanedNumber() {
        MobileRechargeActivity screen = openMobileRecharge();
        click(screen, R.id.imageButton_MobileRecharge_PhoneBook);
        // The first click, made without the permission, requests READ_CONTACTS. Granting it lets
        // the second click start the ACTION_PICK picker.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        click(screen, R.id.imageButton_MobileRecharge_PhoneBook);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri contact = Uri.parse("content://com.android.contacts/data/1");
        // registerContentObserver does nothing, so an observer registered on this cursor is
        // accepted without further effect.
        RoboCursor phone = new RoboCursor() {
            @Override
            public void registerContentObserver(ContentObserver observer) {
            }
        };
        phone.setColumnNames(Collections.singletonList(ContactsContract.CommonDataKinds.Phone.NUMBER));
        phone.setResults(new Object[][]{{"+91 98765-43210"}});
        shadowOf(screen.getContentResolver()).setCursor(contact, phone);
        // The returned URI leads the screen to this cursor. The +91 number, once cleaned, must
        // equal RAVI, and filling the field runs the operator lookup that selects the expected
        // operator.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        assertEquals(RAVI, text(screen, R.id.textInputEditText_MobileRecharge_MobileNumber));
        waitFor("the operator lookup", () -> "Airtel".equals(screen.operatorSpinner.getSelectedItem()));
    }

    @Test
    public void aFailedRequestWithNoMessageBringsTheFormBack() {
        // A server error, like a timeout, reaches the error listener with no message.
        server.route("Android/FormSettings", form -> { throw new Exception("down"); });
        MobileRechargeActivity screen = openMobileRecharge();
        // FormSettings is requested on open. Its failure must still bring the submit button back
        // and hide the progress bar.
        waitFor("the submit button", () -> screen.submitButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.progressBar.getVisibility());
    }

    @Test
    public void withNoStoredThemeTheScreenAndItsPlansOpenInTheDefaultColours() {
        signInWithNoStoredTheme();
        MobileRechargeActivity screen = inDefaultColours(open(MobileRechargeActivity.class));
        // Typing RAVI's number opens the plan screen, which is then checked the same way.
        typeNumber(screen, RAVI);
        inDefaultColours(next(screen, MobilePlanActivity.class));
    }
}
