/*
 * Exercises the payment report and the payment-request report under Robolectric against a local
 * HTTP server. Helpers post the same forms the app's screens send (bill payments, direct payments
 * and balance requests) and assert the reply's Status, so every row a test expects exists before a
 * screen opens. A test then signs in as retailer or distributor, opens a report from the dashboard
 * menu, and drives the search box, the filter dialog, the date pickers and list drags. After each
 * request it waits for rows or for the progress bar, because searches and filters act on what is
 * already loaded.
 */
package com.dalbenor.newsaravanarecharge;

import static com.dalbenor.newsaravanarecharge.ReportsTest.filter;
import static com.dalbenor.newsaravanarecharge.ReportsTest.pickToday;
import static com.dalbenor.newsaravanarecharge.ReportsTest.waitForAnswer;
import static com.dalbenor.newsaravanarecharge.UserScreensTest.drag;
import static com.dalbenor.newsaravanarecharge.UserScreensTest.dragTwice;
import static com.dalbenor.newsaravanarecharge.UserScreensTest.fromMenu;
import static com.dalbenor.newsaravanarecharge.UserScreensTest.row;
import static com.dalbenor.newsaravanarecharge.UserScreensTest.signInAsDistributor;
import static com.dalbenor.newsaravanarecharge.UserScreensTest.swipe;
import static com.dalbenor.newsaravanarecharge.UserScreensTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import standin.StandInServer;

/** The payment report and the payment-request report, opened from the dashboard's menu. */
public class PaymentReportsTest extends StandInTest {
    /**
     * Credentials under which MEENA files her own balance request in the request-report test.
     */
    static final String MEENA = "9123456780", MEENA_PASSWORD = "Shop@4567";

    /** Posts a form (key, value, key, value...) to a stand-in path as the app's screens send it; the reply's status. */
    static String post(String path, String... fields) throws IOException {
        // Fields come as key/value pairs. An odd count throws ArrayIndexOutOfBoundsException at
        // fields[i + 1], and a null value makes URLEncoder.encode throw.
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8)).append('&');
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.PORT + "/" + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException on an error status. The body must be a JSON object
        // with a Status string, or parsing throws.
        try (InputStream in = connection.getInputStream()) {
            JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            return reply.get("Status").getAsString();
        }
    }

    /** Ravi pays a bill from his main balance (a DEBIT). */
    static void emsPay(String bill, String amount) throws IOException {
        // The bill goes out as remarks, and the report later shows it as EMS/ plus the bill. dmr
        // false puts the payment on the main balance, shown as " MAIN ".
        assertEquals("SUCCESS", post("Android/EMSPay", "username", RAVI, "password", RAVI_PASSWORD, "userid", "NSR1001",
                "amount", amount, "dmr", "false", "remarks", bill));
    }

    /** A request for balance to the distributor, as the payment request screen sends it. */
    static void request(String userName, String password, String amount, boolean dmr, String reference) throws IOException {
        // dmr chooses the balance requested. fbankdetails is what the report shows as the
        // request's bank, and referencenumber is what its search matches.
        assertEquals("SUCCESS", post("Android/PaymentRequest", "username", userName, "password", password, "userid", "NSR0001",
                "dmr", String.valueOf(dmr), "amount", amount, "fbankdetails", "Canara Bank", "modesofpayment", "NEFT",
                "tbankdetails", "HDFC Bank", "referencenumber", reference));
    }

    /**
     * Draining the main looper after the click makes sure work the click posts to the main thread
     * has run before the caller goes on.
     */
    static void submit(Dialog filter, int button) {
        filter.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePaymentReportListsThePaymentsAndItsFiltersAndSearchNarrowThem() throws IOException {
        // One bill, re-dated below to an earlier day, and one credit dated today, so the date
        // filter later keeps only the credit.
        emsPay("EB1234", "100");
        // The bill was paid on an earlier day.
        server.list("Payments").get(0).getAsJsonObject().addProperty("PDate", "02/01/2024");
        // A DMR credit marked received, which the report shows as " DMR " and RECEIVED.
        assertEquals("SUCCESS", post("Android/Payment", "username", RAVI, "password", RAVI_PASSWORD, "userid", "NSR1003",
                "amount", "200", "dp", "", "dmr", "true", "received", "true", "paymenttype", "CREDIT", "remarks", "Top up"));
        PaymentReportActivity report = fromMenu(signIn(), PaymentReportActivity.class);
        RecyclerView rows = report.findViewById(R.id.recyclerView_PaymentReport);
        // Newest first: the credit is row 0 and the bill is row 1.
        waitForRows(rows, 2);
        View latest = row(rows, 0);
        assertEquals("NSR1003", UserScreensTest.text(latest, R.id.textView_PaymentReportLayout_TUserIDV));
        assertEquals("CREDIT", UserScreensTest.text(latest, R.id.textView_PaymentReportLayout_PaymentTypeV));
        assertEquals(" DMR ", UserScreensTest.text(latest, R.id.textView_PaymentReportLayout_BalanceTypeV));
        assertEquals("200.0", UserScreensTest.text(latest, R.id.textView_PaymentReportLayout_AmountV));
        assertEquals("RECEIVED", UserScreensTest.text(latest, R.id.textView_PaymentReportLayout_StatusV));
        assertEquals(" MAIN ", UserScreensTest.text(row(rows, 1), R.id.textView_PaymentReportLayout_BalanceTypeV));
        // A tap opens the row's details.
        row(rows, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the tapped row expands; row 0 stays GONE.
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.relativeLayout_PaymentReportLayout_Expand).getVisibility());
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.relativeLayout_PaymentReportLayout_Expand).getVisibility());

        // The lower-case "ems/" matches the bill's upper-case EMS/EB1234, so the search ignores
        // case.
        type(report, R.id.editText_PaymentReport_Search, "ems/");
        waitForRows(rows, 1);
        assertEquals("EMS/EB1234", UserScreensTest.text(row(rows, 0), R.id.textView_PaymentReportLayout_TransactionDetailsV));

        Dialog filter = filter(report, R.id.imageView_PaymentReport_Filter);
        ((Spinner) filter.findViewById(R.id.spinner_PaymentReportInput_PaymentType)).setSelection(2);
        // A retailer's user icon opens no picker.
        filter.findViewById(R.id.imageView_PaymentReportInput_GetToUserList).performClick();
        // A null next screen means no activity was started.
        assertNull(nextScreen(report));
        submit(filter, R.id.button_PaymentReportInput_Submit);
        waitForRows(rows, 1);
        assertEquals("DEBIT", UserScreensTest.text(row(rows, 0), R.id.textView_PaymentReportLayout_PaymentTypeV));

        filter = filter(report, R.id.imageView_PaymentReport_Filter);
        // Only a From date of today is set. The result is the credit alone, so neither the earlier
        // DEBIT choice nor the "ems/" search hides it after this load.
        pickToday(filter, R.id.imageView_PaymentReportInput_FromDate);
        submit(filter, R.id.button_PaymentReportInput_Submit);
        waitForAnswer(report.progressBar);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("CREDIT", UserScreensTest.text(row(rows, 0), R.id.textView_PaymentReportLayout_PaymentTypeV));
    }

    @Test
    public void thePaymentRequestReportListsTheRequestsAndItsFiltersAndSearchNarrowThem() throws IOException {
        // RAVI asks for main balance and MEENA for DMR; the distributor sees both, MEENA's newest.
        request(RAVI, RAVI_PASSWORD, "500", false, "UTR1001");
        request(MEENA, MEENA_PASSWORD, "300", true, "UTR2002");
        PaymentRequestReportActivity report = fromMenu(signInAsDistributor(), PaymentRequestReportActivity.class);
        RecyclerView rows = report.findViewById(R.id.recyclerView_PaymentRequestReport);
        waitForRows(rows, 2);
        View latest = row(rows, 0);
        assertEquals("NSR1002", UserScreensTest.text(latest, R.id.textView_PaymentRequestReportLayout_FUserIDV));
        assertEquals(" DMR ", UserScreensTest.text(latest, R.id.textView_PaymentRequestReportLayout_BalanceTypeV));
        assertEquals("300.0", UserScreensTest.text(latest, R.id.textView_PaymentRequestReportLayout_AmountV));
        assertEquals("Canara Bank", UserScreensTest.text(latest, R.id.textView_PaymentRequestReportLayout_FBankDetailsV));
        assertEquals("PENDING", UserScreensTest.text(latest, R.id.textView_PaymentRequestReportLayout_StatusV));
        latest.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.relativeLayout_PaymentRequestReportLayout_Expand).getVisibility());

        // "utr1" in lower case matches UTR1001 only.
        type(report, R.id.editText_PaymentRequestReport_Search, "utr1");
        waitForRows(rows, 1);
        assertEquals("UTR1001", UserScreensTest.text(row(rows, 0), R.id.textView_PaymentRequestReportLayout_ReferenceNumberV));

        Dialog filter = filter(report, R.id.imageView_PaymentRequestReport_Filter);
        ((Spinner) filter.findViewById(R.id.spinner_PaymentRequestReportInput_BalanceType)).setSelection(2);
        submit(filter, R.id.button_PaymentRequestReportInput_Submit);
        waitForRows(rows, 1);
        assertEquals("UTR2002", UserScreensTest.text(row(rows, 0), R.id.textView_PaymentRequestReportLayout_ReferenceNumberV));

        // The distributor picks Ravi from the users under him: only Ravi's request is left.
        filter = filter(report, R.id.imageView_PaymentRequestReport_Filter);
        filter.findViewById(R.id.imageView_PaymentRequestReportInput_GetToUserList).performClick();
        Intent picker = nextScreen(report);
        assertEquals(ToUserListActivity.class.getName(), picker.getComponent().getClassName());
        // Delivers NSR1001 to the report as the picker's result, as if the distributor had chosen
        // it.
        shadowOf(report).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("result", "NSR1001"));
        submit(filter, R.id.button_PaymentRequestReportInput_Submit);
        // The count alone is already 1 from the previous filter, so the reference must also change
        // to UTR1001 before the new answer counts as arrived.
        waitFor("Ravi's request", () -> rows.getAdapter().getItemCount() == 1
                && "UTR1001".equals(UserScreensTest.text(row(rows, 0), R.id.textView_PaymentRequestReportLayout_ReferenceNumberV)));
    }

    @Test
    public void scrollingToTheEndOfEitherReportLoadsItsNextPage() throws IOException {
        // Twelve bills and twelve requests: each first page holds 10 and dragging fetches the last
        // 2. The oldest entries (Rs 10 and UTR0) end at index 11.
        for (int i = 0; i < 12; i++) {
            emsPay("EB" + i, String.valueOf(10 + i));
            request(RAVI, RAVI_PASSWORD, String.valueOf(100 + i), false, "UTR" + i);
        }
        DashboardActivity dashboard = signIn();
        PaymentReportActivity payments = fromMenu(dashboard, PaymentReportActivity.class);
        RecyclerView rows = payments.findViewById(R.id.recyclerView_PaymentReport);
        waitForRows(rows, 10);
        drag(rows);
        waitForRows(rows, 12);
        assertEquals("10.0", UserScreensTest.text(row(rows, 11), R.id.textView_PaymentReportLayout_AmountV));

        PaymentRequestReportActivity requests = fromMenu(dashboard, PaymentRequestReportActivity.class);
        rows = requests.findViewById(R.id.recyclerView_PaymentRequestReport);
        waitForRows(rows, 10);
        drag(rows);
        waitForRows(rows, 12);
        assertEquals("UTR0", UserScreensTest.text(row(rows, 11), R.id.textView_PaymentRequestReportLayout_ReferenceNumberV));
    }

    @Test
    public void theRowsAFilterDropsOrItsCancelClearsGoAtOnceFromEitherReport() throws IOException {
        for (int i = 0; i < 5; i++) {
            emsPay("EB" + i, String.valueOf(10 + i));
            request(RAVI, RAVI_PASSWORD, String.valueOf(100 + i), false, "UTR" + i);
        }
        DashboardActivity dashboard = signIn();
        PaymentReportActivity payments = fromMenu(dashboard, PaymentReportActivity.class);
        RecyclerView rows = payments.findViewById(R.id.recyclerView_PaymentReport);
        waitForRows(rows, 5);
        // The bills were debits: there is no credit. The list is dragged before the answer comes.
        Dialog filter = filter(payments, R.id.imageView_PaymentReport_Filter);
        ((Spinner) filter.findViewById(R.id.spinner_PaymentReportInput_PaymentType)).setSelection(1);
        filter.findViewById(R.id.button_PaymentReportInput_Submit).performClick();
        swipe(rows);
        waitForAnswer(payments.progressBar);
        assertEquals(0, rows.getChildCount());
        // A freshly opened filter submitted as is brings back all 5 rows, so it no longer applies
        // the credit choice.
        submit(filter(payments, R.id.imageView_PaymentReport_Filter), R.id.button_PaymentReportInput_Submit);
        waitForRows(rows, 5);
        filter(payments, R.id.imageView_PaymentReport_Filter).findViewById(R.id.button_PaymentReportInput_Cancel).performClick();
        swipe(rows);
        assertEquals(0, rows.getChildCount());

        PaymentRequestReportActivity requests = fromMenu(dashboard, PaymentRequestReportActivity.class);
        RecyclerView requestRows = requests.findViewById(R.id.recyclerView_PaymentRequestReport);
        waitForRows(requestRows, 5);
        // The requests were for the main balance.
        filter = filter(requests, R.id.imageView_PaymentRequestReport_Filter);
        ((Spinner) filter.findViewById(R.id.spinner_PaymentRequestReportInput_BalanceType)).setSelection(2);
        // Position 2 asks for DMR requests; none exist, so the list must end empty despite the
        // swipe during the request.
        filter.findViewById(R.id.button_PaymentRequestReportInput_Submit).performClick();
        swipe(requestRows);
        waitForAnswer(requests.findViewById(R.id.progressBar_PaymentRequestReport));
        assertEquals(0, requestRows.getChildCount());
        submit(filter(requests, R.id.imageView_PaymentRequestReport_Filter), R.id.button_PaymentRequestReportInput_Submit);
        waitForRows(requestRows, 5);
        filter(requests, R.id.imageView_PaymentRequestReport_Filter).findViewById(R.id.button_PaymentRequestReportInput_Cancel).performClick();
        swipe(requestRows);
        assertEquals(0, requestRows.getChildCount());
    }

    @Test
    public void aSearchedListDraggedAtItsEndLoadsEitherReportsNextPageOnce() throws IOException {
        // The five newest bills and requests are those the searches leave: the first page's top half.
        for (int i = 0; i < 15; i++) {
            // Bills 10 to 14 are GAS and requests 10 to 14 are NEFT, the five newest of each.
            emsPay((i < 10 ? "EB" : "GAS") + i, String.valueOf(10 + i));
            request(RAVI, RAVI_PASSWORD, String.valueOf(100 + i), false, (i < 10 ? "UTR" : "NEFT") + i);
        }
        DashboardActivity dashboard = signIn();
        PaymentReportActivity payments = fromMenu(dashboard, PaymentReportActivity.class);
        RecyclerView rows = payments.findViewById(R.id.recyclerView_PaymentReport);
        waitForRows(rows, 10);
        type(payments, R.id.editText_PaymentReport_Search, "gas");
        waitForRows(rows, 5);
        // Two drags at the end of the searched list must load the next page once: 15 rows in all,
        // with the oldest Rs 10 bill at index 14.
        dragTwice(rows, payments.progressBar);
        type(payments, R.id.editText_PaymentReport_Search, "");
        waitFor("the whole list", () -> rows.getAdapter().getItemCount() > 5);
        assertEquals(15, rows.getAdapter().getItemCount());
        assertEquals("10.0", UserScreensTest.text(row(rows, 14), R.id.textView_PaymentReportLayout_AmountV));

        PaymentRequestReportActivity requests = fromMenu(dashboard, PaymentRequestReportActivity.class);
        RecyclerView requestRows = requests.findViewById(R.id.recyclerView_PaymentRequestReport);
        waitForRows(requestRows, 10);
        type(requests, R.id.editText_PaymentRequestReport_Search, "neft");
        waitForRows(requestRows, 5);
        // The same check for requests: 15 rows in all, with the oldest UTR0 at index 14.
        dragTwice(requestRows, requests.findViewById(R.id.progressBar_PaymentRequestReport));
        type(requests, R.id.editText_PaymentRequestReport_Search, "");
        waitFor("the whole list", () -> requestRows.getAdapter().getItemCount() > 5);
        assertEquals(15, requestRows.getAdapter().getItemCount());
        assertEquals("UTR0", UserScreensTest.text(row(requestRows, 14), R.id.textView_PaymentRequestReportLayout_ReferenceNumberV));
    }

    /** The response dialog's title and message, once OK has closed it. */
    static String dismissedResponse() {
        // The dialog must be both created and showing, since getLatestDialog can still hold an
        // earlier one.
        waitFor("the response dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog response = ShadowDialog.getLatestDialog();
        // Title and message are joined as "title: message" so one assertion checks both.
        String shown = ((TextView) response.findViewById(R.id.textView_ResponseTitle)).getText() + ": "
                + ((TextView) response.findViewById(R.id.textView_ResponseMessage)).getText();
        response.findViewById(R.id.button_ok).performClick();
        // Runs the dismissal the OK click posts before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(response.isShowing());
        return shown;
    }

    @Test
    public void eachReportStopsItsPagesRequestQueueOnceAnswered() {
        DashboardActivity dashboard = signIn();
        // Only queues started by the two reports are awaited; threads already running are
        // excluded.
        Set<Thread> before = requestQueueThreads();
        fromMenu(dashboard, PaymentReportActivity.class);
        fromMenu(dashboard, PaymentRequestReportActivity.class);
        waitForNewRequestQueuesToStop(before);
    }

    @Test
    public void aRefusedListShowsTheServersMessageUntilOk() {
        DashboardActivity dashboard = signIn();
        // The password was changed on another device after this sign-in.
        server.user(RAVI).addProperty("Password", "Changed@1");
        fromMenu(dashboard, PaymentReportActivity.class);
        // dismissedResponse also asserts that OK closed this dialog before the second report
        // opens.
        assertEquals("FAILURE: Invalid Username or Password", dismissedResponse());
        fromMenu(dashboard, PaymentRequestReportActivity.class);
        assertEquals("FAILURE: Invalid Username or Password", dismissedResponse());
    }

    @Test
    public void withNoStoredThemeThePaymentReportsOpenInTheDefaultColours() {
        // With no theme stored after sign-in, each report is opened directly and checked for the
        // default colours.
        signInWithNoStoredTheme();
        inDefaultColours(open(PaymentReportActivity.class));
        inDefaultColours(open(PaymentRequestReportActivity.class));
    }
}
