/*
 * Drives the add balance and payment request screens under Robolectric against the test's server.
 * That server keeps the signed-in user's balances, orders and requests as JSON, so each test can
 * check both the screen and the server's record. Helpers open the screen from the dashboard menu,
 * place an order through its confirm dialog, and pay it by fetching the order's return page over
 * HTTP. The tests then feed that page to the screen's WebView client, a UPI app's result or the QR
 * countdown, and check which wallet was credited.
 */
package com.dalbenor.newsaravanarecharge;

import static com.dalbenor.newsaravanarecharge.PaymentScreensTest.balance;
import static com.dalbenor.newsaravanarecharge.UserScreensTest.fromMenu;
import static com.dalbenor.newsaravanarecharge.UserScreensTest.row;
import static com.dalbenor.newsaravanarecharge.UserScreensTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Adding balance by a UPI order, and a payment request to the upline. */
public class AddBalanceAndPaymentRequestTest extends StandInTest {

    /**
     * Takes a View so that list rows and a dialog's decor view can be read by id.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static AlertDialog dialog() {
        // Robolectric's most recently shown AlertDialog, or null if none has been shown.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The add balance screen from the dashboard's menu, kept by its controller (the web flow recreates it). */
    static ActivityController<AddBalanceRequestActivity> openAddBalance() {
        DashboardActivity dashboard = signIn();
        RecyclerView menu = dashboard.findViewById(R.id.recyclerView_Dashboard_Menu);
        DashboardActivity.MenuAdapter adapter = (DashboardActivity.MenuAdapter) menu.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Clicks the matching menu entry through its own listener, passing a null view;
            // nextScreen then supplies the intent from the dashboard for building the screen.
            if (adapter.menuItems.get(i).name.equals("AddBalanceRequestActivity")) new DashboardMenuClickListener(adapter, i).onClick(null);
        }
        // setup() takes the screen through create, start, resume and visible, as a launch would,
        // and the controller is returned so tests can recreate the screen.
        ActivityController<AddBalanceRequestActivity> screen = Robolectric.buildActivity(AddBalanceRequestActivity.class, nextScreen(dashboard)).setup();
        // Waits until the amount range is shown, which the test treats as the balances having
        // loaded.
        waitFor("the balances", () -> text(screen.get(), R.id.textView_AddBalanceRequest_AmountRange).length() > 0);
        return screen;
    }

    /** Types the amount, confirms it and waits for the order's payment dialog. */
    static AlertDialog order(AddBalanceRequestActivity add, String amount) {
        type(add, R.id.textInputEditText_AddBalanceRequest_Amount, amount);
        click(add, R.id.button_AddBalanceRequest_Submit);
        AlertDialog confirm = dialog();
        confirm.findViewById(R.id.button_ConfirmAddBalance_Submit).performClick();
        // Compared by identity so that the confirm dialog, still the latest until the next one
        // shows, is not taken for the payment dialog.
        waitFor("the payment dialog", () -> dialog() != confirm && dialog().isShowing());
        return dialog();
    }

    /** The payer paying the order: the gateway opens the order's return page. */
    static String pay(String orderId) throws Exception {
        // Fetching the return page is what marks the order paid; the body is read to the end and
        // dropped so the request completes before the test goes on, and the URL is returned for
        // onPageFinished.
        URL page = new URL("http://127.0.0.1:18437/pay/" + orderId + "/verify_payment_return");
        try (InputStream in = page.openStream()) {
            new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        return page.toString();
    }

    static String error(Activity activity, int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void anAmountOutsideTheRangeIsRefusedWithTheScreensMessage() {
        AddBalanceRequestActivity add = openAddBalance().get();
        assertEquals("₹ 1500.00", text(add, R.id.textView_AddBalanceRequest_NormalBalanceV));
        assertEquals("₹ 500.00", text(add, R.id.textView_AddBalanceRequest_DMRBalanceV));
        // Balances show two decimals, but the range's limits come through as 100.0 and 5000.0.
        assertEquals("Min ₹ 100.0, Max ₹ 5000.0", text(add, R.id.textView_AddBalanceRequest_AmountRange));
        click(add, R.id.button_AddBalanceRequest_Submit);
        assertEquals("Amount Required", error(add, R.id.textInputEditText_AddBalanceRequest_Amount));
        // 99.5 is just under the minimum and 5000.01 just over the maximum; both get the same
        // range message.
        type(add, R.id.textInputEditText_AddBalanceRequest_Amount, "99.5");
        click(add, R.id.button_AddBalanceRequest_Submit);
        assertEquals("Check Amount Range", error(add, R.id.textInputEditText_AddBalanceRequest_Amount));
        type(add, R.id.textInputEditText_AddBalanceRequest_Amount, "5000.01");
        click(add, R.id.button_AddBalanceRequest_Submit);
        assertEquals("Check Amount Range", error(add, R.id.textInputEditText_AddBalanceRequest_Amount));
        assertNull(dialog());
        // No order reached the server, so every refusal here happened on the screen's side.
        assertEquals(0, server.list("UpiOrders").size());
    }

    @Test
    public void anAmountThatIsNotANumberIsRefusedAsMissing() {
        AddBalanceRequestActivity add = openAddBalance().get();
        // A lone dot does not parse as a number and is reported the same way as an empty field.
        type(add, R.id.textInputEditText_AddBalanceRequest_Amount, ".");
        click(add, R.id.button_AddBalanceRequest_Submit);
        assertEquals("Amount Required", error(add, R.id.textInputEditText_AddBalanceRequest_Amount));
        assertNull(dialog());
    }

    @Test
    public void aRefusedListIsShownOnceAndNotAskedForAgain() {
        DashboardActivity dashboard = signIn();
        // Changing the password on the server makes the credentials the screen sends stale, so
        // each of its requests is refused.
        server.user(RAVI).addProperty("Password", "Changed@99");
        // Dialogs already shown by signing in are counted first, so only the new screen's dialogs
        // are compared.
        int before = ShadowDialog.getShownDialogs().size();
        AddBalanceRequestActivity add = fromMenu(dashboard, AddBalanceRequestActivity.class);
        // A fixed 1.5 s of wall time lets any further request and its refusal arrive before
        // counting, since nothing on screen can be waited for.
        long end = System.currentTimeMillis() + 1500;
        waitFor("the replies", () -> System.currentTimeMillis() > end);
        // The balance's refusal asks for the list, whose refusal ends there.
        assertEquals(before + 2, ShadowDialog.getShownDialogs().size());
        assertEquals("Invalid Username or Password", add.messageView.getText().toString());
    }

    @Test
    public void aGatewayOrderPaidThroughItsReturnPageIsCreditedOnTheStatusCheckAndListed() throws Exception {
        ActivityController<AddBalanceRequestActivity> screen = openAddBalance();
        AlertDialog gateway = order(screen.get(), "500");
        WebView web = gateway.findViewById(R.id.webView_UPIScreen);
        // The first order a test places is UPI100001, and the WebView loads the gateway page for
        // it.
        assertEquals("http://127.0.0.1:18437/pay/UPI100001", shadowOf(web).getLastLoadedUrl());
        // The order is recorded as a PENDING payment request as soon as it is placed.
        assertEquals("PENDING", server.list("PaymentRequests").get(0).getAsJsonObject().get("Status").getAsString());

        // The screen's WebView client is told that the return page finished loading, which ends
        // the gateway step; idling the main looper then runs what the client posts.
        shadowOf(web).getWebViewClient().onPageFinished(web, pay("UPI100001"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(gateway.isShowing());
        // The screen is recreated to send the check (Robolectric leaves making it visible to the test).
        AddBalanceRequestActivity add = screen.visible().get();
        waitFor("the check's reply", () -> text(add, R.id.textView_AddBalanceRequest_NormalBalanceV).equals("₹ 2000.00"));
        assertEquals("Rs. 500.00 added to your Main Wallet for Order UPI100001", add.messageView.getText().toString());
        // 1500.00 before plus the 500 order gives 2000.00, on the screen and on the server alike.
        assertEquals("2000.00", balance(server, RAVI, "Balance"));
        RecyclerView rows = add.findViewById(R.id.recyclerView_AddBalanceRequest);
        waitForRows(rows, 1);
        View listed = row(rows, 0);
        assertEquals("UPI100001", text(listed, R.id.textView_PaymentRequestReportLayout_ReferenceNumberV));
        assertEquals("SUCCESS", text(listed, R.id.textView_PaymentRequestReportLayout_StatusV));
        // The list shows the amount as the server's number, 500.0, not with the balances' two
        // decimals.
        assertEquals("500.0", text(listed, R.id.textView_PaymentRequestReportLayout_AmountV));
    }

    @Test
    public void aUpiLinkFromTheGatewayPageWithNoUpiAppIsToldAndTheOrderStaysUp() {
        AlertDialog gateway = order(openAddBalance().get(), "500");
        WebView web = gateway.findViewById(R.id.webView_UPIScreen);
        // No app on this device handles a UPI link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // shouldOverrideUrlLoading is called directly with the UPI link that the gateway page
        // would open.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "upi://pay?pa=newsaravana@upi&tr=UPI100001&am=500.00&cu=INR");
        waitForToast("No activity found to handle UPI Payment");
        // The toast is the only effect: the payment dialog is still showing.
        assertTrue(gateway.isShowing());
    }

    @Test
    public void aScreenRecreatedUnderTheGatewayPageChecksTheOrderAndItsOldCountdownEnds() {
        ActivityController<AddBalanceRequestActivity> screen = openAddBalance();
        order(screen.get(), "500");
        // recreate() destroys the screen that owns the payment dialog and its countdown, and
        // builds a new one as a configuration change would.
        screen.recreate();
        AddBalanceRequestActivity add = screen.get();
        // Waits until messageView is set, which the test takes as the check's reply being shown.
        waitFor("the check's reply", () -> add.messageView != null);
        assertEquals("Payment Pending for Order UPI100001", add.messageView.getText().toString());
        add.okButton.performClick();
        // The old screen's countdown would have run out and shown its timeout here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertFalse(dialog().isShowing());
    }

    @Test
    public void aQrOrderLeftUnpaidByTheUpiAppStaysPendingAndAPaidOneIsCreditedByTheCountdownsCheck() throws Exception {
        // Changing the gateway's name in the server's data switches the order to the QR dialog
        // instead of the web page.
        server.data.getAsJsonObject("UpiGateway").addProperty("Name", "PAYTM");
        AddBalanceRequestActivity add = openAddBalance().get();
        // The DMR wallet is chosen, so this order credits DMRBalance rather than Balance.
        add.dmrRadioButton.setChecked(true);
        AlertDialog qr = order(add, "250");
        assertEquals("Amount ₹250.00", text(qr.getWindow().getDecorView(), R.id.textView_ConfirmQRCode_Message));
        assertFalse(qr.findViewById(R.id.button_ConfirmQRCode_Cancel).isEnabled());
        ImageView code = qr.findViewById(R.id.imageView_ConfirmQRCode_QRCode);
        // The image arrives after the dialog opens, so the test waits for a drawable before
        // measuring it.
        waitFor("the QR image", () -> code.getDrawable() != null);
        assertEquals(200, code.getDrawable().getIntrinsicWidth());
        // Pay opens the UPI app chosen for the order's link; it comes back without a payment.
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "ChooserActivity";
        // Registers an activity for ACTION_CHOOSER so the package manager can resolve the chooser
        // that the Pay button starts.
        shadowOf(add.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
        qr.findViewById(R.id.button_ConfirmQRCode_Pay).performClick();
        // The started intent is the chooser, which carries the UPI link as EXTRA_INTENT, with the
        // order ID and the amount to two decimals.
        Intent upiApp = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals("upi://pay?pa=newsaravana@upi&tr=UPI100001&am=250.00&cu=INR",
                ((Intent) upiApp.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        // RESULT_OK with no data makes the screen check the order with the server, which still has
        // it pending, so DMRBalance stays at 500.00.
        shadowOf(add).receiveResult(upiApp, Activity.RESULT_OK, null);
        waitFor("the check's reply", () -> add.messageView != null);
        assertEquals("Payment Pending for Order UPI100001", add.messageView.getText().toString());
        assertFalse(qr.isShowing());
        assertEquals("500.00", balance(server, RAVI, "DMRBalance"));
        add.okButton.performClick();

        // The next order is paid while its QR is up: the countdown's check at 15 s credits it.
        AlertDialog second = order(add, "300");
        // pay() goes to the server directly, so nothing on screen changes until the looper's clock
        // is moved on.
        pay("UPI100002");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        waitFor("the countdown's check", () -> !second.isShowing());
        assertEquals("Rs. 300.00 added to your DMR Wallet for Order UPI100002", add.messageView.getText().toString());
        // 500.00 plus the 300 order gives 800.00 in the DMR wallet.
        assertEquals("₹ 800.00", text(add, R.id.textView_AddBalanceRequest_DMRBalanceV));
        assertEquals("800.00", balance(server, RAVI, "DMRBalance"));
        RecyclerView rows = add.findViewById(R.id.recyclerView_AddBalanceRequest);
        waitFor("the list", () -> rows.getAdapter().getItemCount() == 2);
        // The list now holds both orders: row 0 is the paid second order and row 1 the first,
        // still pending.
        assertEquals("SUCCESS", text(row(rows, 0), R.id.textView_PaymentRequestReportLayout_StatusV));
        assertEquals("PENDING", text(row(rows, 1), R.id.textView_PaymentRequestReportLayout_StatusV));
    }

    @Test
    public void aPaymentRequestToTheUplineIsSubmittedAndListed() {
        PaymentRequestActivity request = fromMenu(signIn(), PaymentRequestActivity.class);
        Spinner users = request.findViewById(R.id.spinner_PaymentRequest_User);
        // The user spinner opens on the upline, so only the bank has to be chosen.
        assertEquals("Saravana Distributors (NSR0001)", users.getSelectedItem());
        Spinner banks = request.findViewById(R.id.spinner_PaymentRequest_FBank);
        waitFor("the banks", () -> banks.getAdapter() != null);
        banks.setSelection(1);
        type(request, R.id.textInputEditText_PaymentRequest_Amount, "2000");
        type(request, R.id.textInputEditText_PaymentRequest_ModesOfPayment, "NEFT");
        type(request, R.id.textInputEditText_PaymentRequest_TBankDetails, "SBI 30012345678");
        click(request, R.id.button_PaymentRequest_Submit);
        waitFor("the reply", () -> dialog() != null);
        // The first submit leaves out the reference number and gets this message, and OK closes
        // it.
        assertEquals("Reference Number Required", request.messageView.getText().toString());
        request.okButton.performClick();

        type(request, R.id.textInputEditText_PaymentRequest_ReferenceNumber, "UTR778899");
        click(request, R.id.button_PaymentRequest_Submit);
        waitFor("the reply", () -> request.messageView.getText().toString().startsWith("Payment request"));
        assertEquals("Payment request of Rs. 2000.00 sent to Saravana Distributors (NSR0001)", request.messageView.getText().toString());
        RecyclerView rows = request.findViewById(R.id.recyclerView_PaymentRequest);
        waitForRows(rows, 1);
        View listed = row(rows, 0);
        assertEquals("NSR0001", text(listed, R.id.textView_PaymentRequestReportLayout_TUserIDV));
        assertEquals("Indian Bank", text(listed, R.id.textView_PaymentRequestReportLayout_FBankDetailsV));
        assertEquals("UTR778899", text(listed, R.id.textView_PaymentRequestReportLayout_ReferenceNumberV));
        assertEquals("PENDING", text(listed, R.id.textView_PaymentRequestReportLayout_StatusV));
        // A request to the upline does not touch the wallet: Balance stays at 1500.00 while the
        // request is PENDING.
        assertEquals("1500.00", balance(server, RAVI, "Balance"));
        request.okButton.performClick();
        // OK after a sent request clears the form's amount.
        assertEquals("", text(request, R.id.textInputEditText_PaymentRequest_Amount));
    }

    @Test
    public void withNoStoredThemeTheBalanceScreensOpenInTheDefaultColours() {
        // Signs in without a stored theme, so each screen has to fall back to its colour defaults.
        signInWithNoStoredTheme();
        inDefaultColours(open(AddBalanceRequestActivity.class));
        inDefaultColours(open(PaymentRequestActivity.class));
    }
}
