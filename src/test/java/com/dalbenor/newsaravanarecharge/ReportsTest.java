/*
 * Exercises the recharge and transaction reports against recharges seeded by posting straight to
 * StandInServer's recharge endpoint. Each test seeds data with recharge, opens a report through
 * the dashboard menu, and then waits either for a number of rows or for the progress bar to go. It
 * then works the filter dialog through filter and pickToday, or the search box, or drags that load
 * further pages. Rows come newest first, ten to a page, and results are checked both in the list
 * and in the server's stored recharges and complaints. Each dialog is reached as ShadowDialog's
 * latest one, so a dialog must be read before the next one opens.
 */
package com.dalbenor.newsaravanarecharge;

import static com.dalbenor.newsaravanarecharge.UserScreensTest.drag;
import static com.dalbenor.newsaravanarecharge.UserScreensTest.dragTwice;
import static com.dalbenor.newsaravanarecharge.UserScreensTest.fromMenu;
import static com.dalbenor.newsaravanarecharge.UserScreensTest.row;
import static com.dalbenor.newsaravanarecharge.UserScreensTest.signInAsDistributor;
import static com.dalbenor.newsaravanarecharge.UserScreensTest.swipe;
import static com.dalbenor.newsaravanarecharge.UserScreensTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Map;
import java.util.Set;

import standin.StandInServer;

/** The recharge report and the transaction report, opened from the dashboard's menu. */
public class ReportsTest extends StandInTest {
    /**
     * Meena's mobile number, recharged alongside Ravi's so that searches and filters have
     * something to narrow.
     */
    static final String MEENA = "9123456780";

    /** Records a recharge of Ravi's as the mobile screen sends it, straight to the stand-in. */
    static void recharge(String number, String amount) throws IOException {
        StringBuilder form = new StringBuilder();
        // Map.of takes at most ten pairs; these nine fields fit, and their iteration order does
        // not matter in a form body.
        for (Map.Entry<String, String> field : Map.of("username", RAVI, "password", RAVI_PASSWORD, "operatorname", "Airtel",
                "operatortype", "MOBILE", "circlename", "Tamil Nadu", "requesttype", "RECHARGE", "mobilenumber", number,
                "amount", amount, "pinnumber", RAVI_PIN).entrySet()) {
            // Each value is URL-encoded, and every field, the last one included, is followed by
            // '&'.
            form.append(field.getKey()).append('=').append(URLEncoder.encode(field.getValue(), StandardCharsets.UTF_8)).append('&');
        }
        // Targets the server's own port on the loopback address, so no app screen takes part in
        // the seeding.
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.PORT + "/Android/Recharge").openConnection();
        // setDoOutput, followed by writing to the output stream, turns the request into a POST
        // that carries the form as its body.
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code completes the request, and any status other than 200 fails the
        // test while seeding.
        assertEquals(200, post.getResponseCode());
        // The reply's body is not needed; it is only closed so the connection can be released.
        post.getInputStream().close();
    }

    static void waitForAnswer(View progressBar) {
        // The progress bar going GONE marks that the request has been answered, whether or not any
        // rows came back.
        waitFor("the server's answer", () -> progressBar.getVisibility() == View.GONE);
    }

    /** The filter dialog the filter icon opens. */
    static Dialog filter(Activity screen, int icon) {
        click(screen, icon);
        // The dialog returned is whichever opened last, so this relies on the icon's click opening
        // the filter dialog at once.
        return ShadowDialog.getLatestDialog();
    }

    /** Picks today's date in the date picker the icon opens. */
    static void pickToday(Dialog filter, int icon) {
        filter.findViewById(icon).performClick();
        // The picker, too, is the latest dialog, the one the icon just opened.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Confirming without changing anything takes the picker's starting date, which the
        // transaction test shows to be today.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date callback, so the filter's date field is filled before the caller
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitForResponse(RechargeReportActivity report, String title, String message) {
        // The title is checked only after the message has arrived, so both come from the same
        // answer.
        waitFor("the response \"" + message + "\"", () -> message.equals(report.responseMessageView.getText().toString()));
        assertEquals(title, report.responseTitleView.getText().toString());
    }

    @Test
    public void theRechargeReportListsTheRechargesAndItsFiltersNarrowThem() throws IOException {
        // Two recharges are seeded, Ravi's first and then Meena's.
        recharge(RAVI, "199");
        recharge(MEENA, "299");
        RechargeReportActivity report = fromMenu(signIn(), RechargeReportActivity.class);
        RecyclerView rows = report.findViewById(R.id.recyclerView_RechargeReport);
        waitForRows(rows, 2);
        // Meena's later recharge is row 0 because rows come newest first.
        assertEquals(MEENA, UserScreensTest.text(row(rows, 0), R.id.textView_RechargeReportLayout_MobileNumberV));
        assertEquals("299.0", UserScreensTest.text(row(rows, 0), R.id.textView_RechargeReportLayout_AmountV));
        assertEquals(RAVI, UserScreensTest.text(row(rows, 1), R.id.textView_RechargeReportLayout_MobileNumberV));

        // The number narrows the list; the operator and balance type left at ALL match any.
        Dialog filter = filter(report, R.id.imageView_RechargeReport_Filter);
        ((TextView) filter.findViewById(R.id.textInputEditText_RechargeReportInput_MobileNumber)).setText(RAVI);
        // A retailer's user icon opens no picker.
        filter.findViewById(R.id.imageView_RechargeReportInput_GetToUserList).performClick();
        // A null next screen shows that the user icon started nothing for a retailer.
        assertNull(nextScreen(report));
        filter.findViewById(R.id.button_RechargeReportInput_Submit).performClick();
        waitForRows(rows, 1);
        assertEquals(RAVI, UserScreensTest.text(row(rows, 0), R.id.textView_RechargeReportLayout_MobileNumberV));

        filter = filter(report, R.id.imageView_RechargeReport_Filter);
        ((Spinner) filter.findViewById(R.id.spinner_RechargeReportInput_Status)).setSelection(2);
        filter.findViewById(R.id.button_RechargeReportInput_Submit).performClick();
        waitForAnswer(report.progressBar);
        // This waits on the progress bar rather than on rows, because a list of zero rows cannot
        // be waited for.
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void aDistributorPicksAUserWhoseRechargesTheReportLists() throws IOException {
        recharge(RAVI, "199");
        RechargeReportActivity report = fromMenu(signInAsDistributor(), RechargeReportActivity.class);
        RecyclerView rows = report.findViewById(R.id.recyclerView_RechargeReport);
        waitForAnswer(report.progressBar);
        // Until a user is picked, the distributor's report lists none of Ravi's recharges.
        assertEquals(0, rows.getAdapter().getItemCount());
        Dialog filter = filter(report, R.id.imageView_RechargeReport_Filter);
        filter.findViewById(R.id.imageView_RechargeReportInput_GetToUserList).performClick();
        Intent picker = nextScreen(report);
        // For a distributor, the user icon starts ToUserListActivity.
        assertEquals(ToUserListActivity.class.getName(), picker.getComponent().getClassName());
        // The picker's answer is delivered as an OK result whose "result" is NSR1001, Ravi's user
        // ID as the profile screen shows it.
        shadowOf(report).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("result", "NSR1001"));
        filter.findViewById(R.id.button_RechargeReportInput_Submit).performClick();
        waitForRows(rows, 1);
        assertEquals(RAVI, UserScreensTest.text(row(rows, 0), R.id.textView_RechargeReportLayout_MobileNumberV));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilAnEmptyOne() throws IOException {
        // The amounts run from 10 to 21, so the newest, 21, is listed first and 10 comes last.
        for (int i = 0; i < 12; i++) recharge(RAVI, String.valueOf(10 + i));
        RechargeReportActivity report = fromMenu(signIn(), RechargeReportActivity.class);
        RecyclerView rows = report.findViewById(R.id.recyclerView_RechargeReport);
        // The first page holds 10 of the 12 recharges.
        waitForRows(rows, 10);
        drag(rows);
        // A drag at the end fetches the second page, which holds the two oldest recharges and
        // brings the count to 12.
        waitForRows(rows, 12);
        // Row 11, the last one, is the oldest recharge, the one for 10.
        assertEquals("10.0", UserScreensTest.text(row(rows, 11), R.id.textView_RechargeReportLayout_AmountV));
        // The page after the last recharge is empty: the report has reached its end and asks no more.
        rows.scrollToPosition(0);
        // This drag asks for a third page, and that page comes back empty.
        drag(rows);
        waitForAnswer(report.progressBar);
        rows.scrollToPosition(0);
        drag(rows);
        // After the empty page no further request starts, so the progress bar stays GONE and the
        // count stays at 12.
        assertEquals(View.GONE, report.progressBar.getVisibility());
        assertEquals(12, rows.getAdapter().getItemCount());
    }

    @Test
    public void theRowsASubmittedFilterDropsGoAtOnce() throws IOException {
        // Five recharges fill less than a page, so the first answer holds them all.
        for (int i = 0; i < 5; i++) recharge(RAVI, String.valueOf(10 + i));
        DashboardActivity dashboard = signIn();
        RechargeReportActivity recharges = fromMenu(dashboard, RechargeReportActivity.class);
        RecyclerView rows = recharges.findViewById(R.id.recyclerView_RechargeReport);
        waitForRows(rows, 5);
        Dialog filter = filter(recharges, R.id.imageView_RechargeReport_Filter);
        ((Spinner) filter.findViewById(R.id.spinner_RechargeReportInput_Status)).setSelection(2);
        filter.findViewById(R.id.button_RechargeReportInput_Submit).performClick();
        // The list is dragged before the answer (none failed) comes.
        swipe(rows);
        waitForAnswer(recharges.progressBar);
        // Counting laid-out child views, not adapter items, shows that no dropped row is still on
        // screen after the answer.
        assertEquals(0, rows.getChildCount());

        TransactionReportActivity transactions = fromMenu(dashboard, TransactionReportActivity.class);
        RecyclerView entries = transactions.findViewById(R.id.recyclerView_TransactionReport);
        // The transaction report has one debit entry for each of the five recharges.
        waitForRows(entries, 5);
        filter = filter(transactions, R.id.imageView_TransactionReport_Filter);
        // The recharges were debits: there is no credit.
        ((Spinner) filter.findViewById(R.id.spinner_TransactionReportInput_TransactionType)).setSelection(1);
        filter.findViewById(R.id.button_TransactionReportInput_Submit).performClick();
        swipe(entries);
        waitForAnswer(transactions.progressBar);
        assertEquals(0, entries.getChildCount());
    }

    @Test
    public void aSearchedListDraggedAtItsEndLoadsTheNextPageOnce() throws IOException {
        // The five newest recharges are Meena's: a search for her number leaves the first page's top half.
        for (int i = 0; i < 15; i++) recharge(i < 10 ? RAVI : MEENA, String.valueOf(10 + i));
        DashboardActivity dashboard = signIn();
        RechargeReportActivity recharges = fromMenu(dashboard, RechargeReportActivity.class);
        RecyclerView rows = recharges.findViewById(R.id.recyclerView_RechargeReport);
        // The first page holds Meena's five recharges, 24 down to 20, followed by Ravi's 19 down
        // to 15.
        waitForRows(rows, 10);
        type(recharges, R.id.editText_RechargeReport_Search, MEENA);
        // The search narrows the loaded rows to Meena's five.
        waitForRows(rows, 5);
        // Drags the searched list at its end twice; the next page must be fetched only once.
        dragTwice(rows, recharges.progressBar);
        type(recharges, R.id.editText_RechargeReport_Search, "");
        waitFor("the whole list", () -> rows.getAdapter().getItemCount() > 5);
        // A total of 15 shows that the second page, Ravi's 14 down to 10, was added once; adding
        // it twice would have given 20.
        assertEquals(15, rows.getAdapter().getItemCount());
        // Row 14 is the oldest recharge, the one for 10.
        assertEquals("10.0", UserScreensTest.text(row(rows, 14), R.id.textView_RechargeReportLayout_AmountV));

        TransactionReportActivity transactions = fromMenu(dashboard, TransactionReportActivity.class);
        RecyclerView entries = transactions.findViewById(R.id.recyclerView_TransactionReport);
        // The same search-and-drag sequence is repeated on the transaction report.
        waitForRows(entries, 10);
        type(transactions, R.id.editText_TransactionReport_Search, MEENA);
        waitForRows(entries, 5);
        dragTwice(entries, transactions.progressBar);
        type(transactions, R.id.editText_TransactionReport_Search, "");
        waitFor("the whole list", () -> entries.getAdapter().getItemCount() > 5);
        assertEquals(15, entries.getAdapter().getItemCount());
        // The oldest entry has the reference RECHARGE/1, the first recharge recorded.
        assertEquals("RECHARGE/1", UserScreensTest.text(row(entries, 14), R.id.textView_TransactionReport_ReferenceIDV));
    }

    @Test
    public void aComplaintOnASearchedRowIsRecordedAndAnEmptyMessageRefused() throws IOException {
        recharge(RAVI, "199");
        recharge(MEENA, "299");
        RechargeReportActivity report = fromMenu(signIn(), RechargeReportActivity.class);
        RecyclerView rows = report.findViewById(R.id.recyclerView_RechargeReport);
        waitForRows(rows, 2);
        // The search leaves Ravi's recharge, the list's second, as the only row: its dialog shows it.
        type(report, R.id.editText_RechargeReport_Search, "98765");
        waitForRows(rows, 1);
        // Clicking the row opens its details dialog, which is then reached as the latest dialog.
        row(rows, 0).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals(RAVI, ((TextView) details.findViewById(R.id.textView_RechargeConformationDialog_Field1)).getText().toString());
        // Field 6 holds the recharge's ID, 1, since Ravi's recharge was the first one recorded.
        assertEquals("1", ((TextView) details.findViewById(R.id.textView_RechargeConformationDialog_Field6)).getText().toString());
        // The first button copies the details to the clipboard.
        details.findViewById(R.id.button_RechargeConformationDialog_Button1).performClick();
        waitForToast("Copied");
        ClipboardManager clipboard = (ClipboardManager) report.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text has a "Mobile Number : " line carrying Ravi's number.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("Mobile Number : " + RAVI + "\n"));

        // The second button opens the complaint dialog.
        details.findViewById(R.id.button_RechargeConformationDialog_Button2).performClick();
        Dialog complaint = ShadowDialog.getLatestDialog();
        assertEquals("OP00000001", ((TextView) complaint.findViewById(R.id.textView_Reason)).getText().toString());
        ((TextView) complaint.findViewById(R.id.textInputEditText_UserComments)).setText("");
        // An emptied comment gets a FAILURE answer, and no complaint is stored.
        complaint.findViewById(R.id.button_ok).performClick();
        waitForResponse(report, "FAILURE", "Compliant Message Required");
        assertEquals(0, server.list("Complaints").size());

        // The details dialog is still open, so its button opens a fresh complaint dialog.
        details.findViewById(R.id.button_RechargeConformationDialog_Button2).performClick();
        complaint = ShadowDialog.getLatestDialog();
        ((TextView) complaint.findViewById(R.id.textInputEditText_UserComments)).setText("Recharge not received");
        complaint.findViewById(R.id.button_ok).performClick();
        waitForResponse(report, "SUCCESS", "Compliant registered for recharge 1");
        JsonObject recorded = server.list("Complaints").get(0).getAsJsonObject();
        // The stored complaint names recharge 1 and carries the message that was typed.
        assertEquals("1", recorded.get("RechargeID").getAsString());
        assertEquals("Recharge not received", recorded.get("Message").getAsString());
    }

    @Test
    public void eachReportStopsItsPagesRequestQueueOnceAnswered() {
        DashboardActivity dashboard = signIn();
        // A snapshot of the request-queue threads taken before the reports open, so only the
        // queues the reports create are awaited.
        Set<Thread> before = requestQueueThreads();
        fromMenu(dashboard, RechargeReportActivity.class);
        fromMenu(dashboard, TransactionReportActivity.class);
        // Passes once every queue thread started by the two reports has stopped after being
        // answered.
        waitForNewRequestQueuesToStop(before);
    }

    @Test
    public void theTransactionReportListsTheRechargesDebitsAndTheDatesNarrowIt() throws IOException {
        recharge(RAVI, "199");
        recharge(MEENA, "299");
        // Ravi's first recharge was made on an earlier day.
        server.list("Recharges").get(0).getAsJsonObject().addProperty("RDate", "02/01/2024");
        TransactionReportActivity report = fromMenu(signIn(), TransactionReportActivity.class);
        RecyclerView rows = report.findViewById(R.id.recyclerView_TransactionReport);
        waitForRows(rows, 2);
        View latest = row(rows, 0);
        // Meena's recharge, the second one recorded, is the latest entry.
        assertEquals("RECHARGE/2", UserScreensTest.text(latest, R.id.textView_TransactionReport_ReferenceIDV));
        // Balances start at 1500: Ravi's 199 leaves 1301, which is the opening balance of Meena's
        // entry, and her 299 then leaves 1002.
        assertEquals("1301.0", UserScreensTest.text(latest, R.id.textView_TransactionReport_OBalanceV));
        assertEquals("299.0", UserScreensTest.text(latest, R.id.textView_TransactionReport_DebitV));
        assertEquals("1002.0", UserScreensTest.text(latest, R.id.textView_TransactionReport_CBalanceV));
        // The date cell holds a date and a time, and the part before the space is the date set
        // above.
        assertEquals("02/01/2024", UserScreensTest.text(row(rows, 1), R.id.textView_TransactionReport_DateV).split(" ")[0]);
        assertEquals("1500.0", UserScreensTest.text(row(rows, 1), R.id.textView_TransactionReport_OBalanceV));
        type(report, R.id.editText_TransactionReport_Search, MEENA);
        waitForRows(rows, 1);
        // The search narrows the entries to Meena's recharge.
        assertEquals("RECHARGE/2", UserScreensTest.text(row(rows, 0), R.id.textView_TransactionReport_ReferenceIDV));

        Dialog filter = filter(report, R.id.imageView_TransactionReport_Filter);
        // Both ends of the date range are set to today.
        pickToday(filter, R.id.imageView_TransactionReportInput_FromDate);
        pickToday(filter, R.id.imageView_TransactionReportInput_ToDate);
        LocalDate today = LocalDate.now();
        // The field shows year/month/day without zero padding, so the month and day can be single
        // digits.
        assertEquals(today.getYear() + "/" + today.getMonthValue() + "/" + today.getDayOfMonth(),
                ((TextView) filter.findViewById(R.id.textInputEditText_TransactionReportInput_FromDate)).getText().toString());
        filter.findViewById(R.id.button_TransactionReportInput_Submit).performClick();
        waitForAnswer(report.progressBar);
        // Only Meena's recharge, made today, falls within the range; Ravi's earlier-dated one is
        // dropped.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("RECHARGE/2", UserScreensTest.text(row(rows, 0), R.id.textView_TransactionReport_ReferenceIDV));
    }

    @Test
    public void withNoStoredThemeTheReportsOpenInTheDefaultColours() {
        // Both reports are opened directly after a sign-in that stored no theme, and must still
        // show the default colours.
        signInWithNoStoredTheme();
        inDefaultColours(open(RechargeReportActivity.class));
        inDefaultColours(open(TransactionReportActivity.class));
    }
}
