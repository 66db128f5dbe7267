/*
 * Drives the notification report and the complaint report under Robolectric against a local HTTP
 * server whose data the tests seed and edit before a screen opens. Each test first creates
 * recharges and complaints over HTTP, or rewrites stored rows through server.list and server.user.
 * It then signs in, opens a report with fromMenu and waits on the RecyclerView's row count.
 * Helpers from ReportsTest and UserScreensTest open the filter dialog, pick today's date, drag or
 * swipe the list and wait for the progress bar. Each step relies on the one before it having
 * settled, because searches and filters act on rows already loaded.
 */
package com.dalbenor.newsaravanarecharge;

import static com.dalbenor.newsaravanarecharge.ReportsTest.MEENA;
import static com.dalbenor.newsaravanarecharge.ReportsTest.filter;
import static com.dalbenor.newsaravanarecharge.ReportsTest.pickToday;
import static com.dalbenor.newsaravanarecharge.ReportsTest.recharge;
import static com.dalbenor.newsaravanarecharge.ReportsTest.waitForAnswer;
import static com.dalbenor.newsaravanarecharge.UserScreensTest.drag;
import static com.dalbenor.newsaravanarecharge.UserScreensTest.dragTwice;
import static com.dalbenor.newsaravanarecharge.UserScreensTest.fromMenu;
import static com.dalbenor.newsaravanarecharge.UserScreensTest.row;
import static com.dalbenor.newsaravanarecharge.UserScreensTest.swipe;
import static com.dalbenor.newsaravanarecharge.UserScreensTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;

import standin.StandInServer;

/** The notification report and the complaint report, opened from the dashboard's menu. */
public class NoticeReportsTest extends StandInTest {

    /** Records Ravi's complaint on one of his recharges, as the recharge report sends it, straight to the stand-in. */
    static void complain(String rechargeId, String message) throws IOException {
        // Builds a URL-encoded form body, UTF-8 encoding every value so the spaces in a message
        // survive; the loop leaves a trailing '&' after the last pair.
        StringBuilder form = new StringBuilder();
        // Map.of fixes no iteration order, so the fields may go out in any order. Map.of also
        // rejects nulls, so a null rechargeId or message throws before any request is made.
        for (Map.Entry<String, String> field : Map.of("username", RAVI, "password", RAVI_PASSWORD, "rechargeid", rechargeId,
                "compliantmessage", message).entrySet()) {
            form.append(field.getKey()).append('=').append(URLEncoder.encode(field.getValue(), StandardCharsets.UTF_8)).append('&');
        }
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.PORT + "/Android/Compliant").openConnection();
        // With doOutput set, the connection sends its body as a POST; without it getOutputStream
        // would throw.
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request if it has not gone yet. Any status other than 200
        // fails here, rather than later as a wrong row count.
        assertEquals(200, post.getResponseCode());
        // Closing the input stream releases the connection; the reply body is never read.
        post.getInputStream().close();
    }

    @Test
    public void theNotificationReportListsTheUsersNotificationsAndTheDatesNarrowThem() throws IOException {
        // On a freshly seeded server this recharge gets id 1, so the complaint below is on MEENA's
        // Rs 299 recharge, as the expected message shows.
        recharge(MEENA, "299");
        complain("1", "Recharge not received");
        NotificationReportActivity report = fromMenu(signIn(), NotificationReportActivity.class);
        RecyclerView rows = report.findViewById(R.id.recyclerView_NotificationReport);
        // Ravi's two of the data file (not Meena's), the recharge and the complaint, newest first.
        waitForRows(rows, 4);
        assertEquals("COMPLIANT", UserScreensTest.text(row(rows, 0), R.id.textView_NotificationReport_MessageType));
        assertEquals("Compliant 1 on recharge 1 (" + MEENA + ") is PENDING", UserScreensTest.text(row(rows, 0), R.id.textView_NotificationReport_Message));
        assertEquals("Recharge of Rs 299 to " + MEENA + " (Airtel) is SUCCESS", UserScreensTest.text(row(rows, 1), R.id.textView_NotificationReport_Message));
        // Row 3 is the oldest and comes from the seeded data with a fixed date, so the
        // today-to-today filter below drops it.
        assertEquals("02/11/2026 09:30:00", UserScreensTest.text(row(rows, 3), R.id.textView_NotificationReport_Date));
        assertEquals("OFFER", UserScreensTest.text(row(rows, 3), R.id.textView_NotificationReport_MessageType));

        // From and To both set to today keep only the recharge and the complaint made during this
        // test, so the count falls from 4 to 2 with the recharge second.
        Dialog filter = filter(report, R.id.imageView_NotificationReport_Filter);
        pickToday(filter, R.id.imageView_NotificationReportInput_FromDate);
        pickToday(filter, R.id.imageView_NotificationReportInput_ToDate);
        filter.findViewById(R.id.button_NotificationReportInput_Submit).performClick();
        // The filtered list arrives asynchronously; counting before the progress bar finishes
        // would still see the old 4 rows.
        waitForAnswer(report.progressBar);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("RECHARGE", UserScreensTest.text(row(rows, 1), R.id.textView_NotificationReport_MessageType));
    }

    @Test
    public void searchNarrowsTheLoadedNotifications() {
        // Only the two seeded notices exist here, so the search works on these already-loaded rows
        // with no new request.
        NotificationReportActivity report = fromMenu(signIn(), NotificationReportActivity.class);
        RecyclerView rows = report.findViewById(R.id.recyclerView_NotificationReport);
        waitForRows(rows, 2);
        type(report, R.id.editText_NotificationReport_Search, "jio RECHARGES");
        waitForRows(rows, 1);
        assertEquals("NOTICE", UserScreensTest.text(row(rows, 0), R.id.textView_NotificationReport_MessageType));
        // An empty search restores both loaded rows.
        type(report, R.id.editText_NotificationReport_Search, "");
        waitForRows(rows, 2);
    }

    @Test
    public void scrollingTheNotificationsToTheEndLoadsTheNextPage() throws IOException {
        // Twelve recharges plus the two seeded notices make 14 rows. The first page shows 10 and
        // dragging to the end fetches the other 4. Listed newest first, Rs 10 (the first recharge)
        // lands at index 11, just before the two seeded rows at 12 and 13, the last of which is an
        // OFFER.
        for (int i = 0; i < 12; i++) recharge(MEENA, String.valueOf(10 + i));
        NotificationReportActivity report = fromMenu(signIn(), NotificationReportActivity.class);
        RecyclerView rows = report.findViewById(R.id.recyclerView_NotificationReport);
        waitForRows(rows, 10);
        drag(rows);
        waitForRows(rows, 14);
        assertEquals("Recharge of Rs 10 to " + MEENA + " (Airtel) is SUCCESS", UserScreensTest.text(row(rows, 11), R.id.textView_NotificationReport_Message));
        assertEquals("OFFER", UserScreensTest.text(row(rows, 13), R.id.textView_NotificationReport_MessageType));
    }

    @Test
    public void aComplaintMadeOnARechargeAppearsInTheComplaintReportWithItsStatus() throws IOException {
        // Recharge ids follow creation order, so complaint "1" is on RAVI's Rs 199 recharge and
        // complaint "2" on MEENA's Rs 299 one.
        recharge(RAVI, "199");
        recharge(MEENA, "299");
        complain("1", "Recharge not received");
        complain("2", "Wrong plan applied");
        // The back office has closed the first complaint.
        server.list("Complaints").get(0).getAsJsonObject().addProperty("Status", "CLOSED");
        CompliantReportActivity report = fromMenu(signIn(), CompliantReportActivity.class);
        RecyclerView rows = report.findViewById(R.id.recyclerView_CompliantReport);
        // Newest first: the second complaint is row 0, still PENDING, and the first is row 1, now
        // CLOSED. Each card's stroke colour must follow its Status.
        waitForRows(rows, 2);
        View latest = row(rows, 0);
        assertEquals("2", UserScreensTest.text(latest, R.id.textView_CompliantReport_RechargeIDV));
        assertEquals(MEENA, UserScreensTest.text(latest, R.id.textView_CompliantReport_MobileNumberV));
        assertEquals("299", UserScreensTest.text(latest, R.id.textView_CompliantReport_AmountV));
        assertEquals("Wrong plan applied", UserScreensTest.text(latest, R.id.textView_CompliantReport_MessageV));
        assertEquals("PENDING", UserScreensTest.text(latest, R.id.textView_CompliantReport_StatusV));
        assertEquals(report.getResources().getColor(R.color.colorPending), ((MaterialCardView) latest).getStrokeColor());
        View closed = row(rows, 1);
        assertEquals("CLOSED", UserScreensTest.text(closed, R.id.textView_CompliantReport_StatusV));
        assertEquals(report.getResources().getColor(R.color.colorClose), ((MaterialCardView) closed).getStrokeColor());
    }

    @Test
    public void eachReportStopsItsPagesRequestQueueOnceAnswered() {
        DashboardActivity dashboard = signIn();
        // Request-queue threads already running are recorded first, so only the queues the two
        // report screens start are awaited; the test passes once those stop after their first page
        // answers.
        Set<Thread> before = requestQueueThreads();
        fromMenu(dashboard, NotificationReportActivity.class);
        fromMenu(dashboard, CompliantReportActivity.class);
        waitForNewRequestQueuesToStop(before);
    }

    @Test
    public void theRowsAFilterDropsOrItsCancelClearsGoAtOnceFromEitherReport() throws IOException {
        // Five recharges with a complaint on each give 10 notifications, plus the two seeded ones,
        // so the first page holds 10; the complaint report gets 5 rows.
        for (int i = 0; i < 5; i++) {
            recharge(MEENA, String.valueOf(10 + i));
            complain(String.valueOf(i + 1), "Recharge not received");
        }
        // All of them were made on an earlier day: today has none.
        for (String list : new String[]{"Recharges", "Complaints"}) {
            server.list(list).forEach(row -> row.getAsJsonObject().addProperty("RDate", "02/01/2024"));
        }
        DashboardActivity dashboard = signIn();
        NotificationReportActivity notices = fromMenu(dashboard, NotificationReportActivity.class);
        RecyclerView rows = notices.findViewById(R.id.recyclerView_NotificationReport);
        waitForRows(rows, 10);
        // The list is dragged before the answer comes.
        Dialog filter = filter(notices, R.id.imageView_NotificationReport_Filter);
        pickToday(filter, R.id.imageView_NotificationReportInput_FromDate);
        pickToday(filter, R.id.imageView_NotificationReportInput_ToDate);
        filter.findViewById(R.id.button_NotificationReportInput_Submit).performClick();
        // The swipe scrolls while the filtered request is still in flight. Once it answers with
        // nothing for today, no child view may be left behind.
        swipe(rows);
        waitForAnswer(notices.progressBar);
        assertEquals(0, rows.getChildCount());
        // Submitting a freshly opened filter without picking dates brings back the full first page
        // of 10.
        filter(notices, R.id.imageView_NotificationReport_Filter).findViewById(R.id.button_NotificationReportInput_Submit).performClick();
        waitForRows(rows, 10);
        // Cancel must empty the list at once. The swipe afterwards would lay out any stale child,
        // so a count of 0 proves it is gone.
        filter(notices, R.id.imageView_NotificationReport_Filter).findViewById(R.id.button_NotificationReportInput_Cancel).performClick();
        swipe(rows);
        assertEquals(0, rows.getChildCount());

        // The same sequence on the complaint report, whose progress bar is looked up by id and
        // whose full page is 5 rows.
        CompliantReportActivity complaints = fromMenu(dashboard, CompliantReportActivity.class);
        RecyclerView complaintRows = complaints.findViewById(R.id.recyclerView_CompliantReport);
        View progressBar = complaints.findViewById(R.id.progressBar_CompliantReport);
        waitForRows(complaintRows, 5);
        filter = filter(complaints, R.id.imageView_CompliantReport_Filter);
        pickToday(filter, R.id.imageView_CompliantReportInput_FromDate);
        pickToday(filter, R.id.imageView_CompliantReportInput_ToDate);
        filter.findViewById(R.id.button_CompliantReportInput_Submit).performClick();
        swipe(complaintRows);
        waitForAnswer(progressBar);
        assertEquals(0, complaintRows.getChildCount());
        filter(complaints, R.id.imageView_CompliantReport_Filter).findViewById(R.id.button_CompliantReportInput_Submit).performClick();
        waitForRows(complaintRows, 5);
        filter(complaints, R.id.imageView_CompliantReport_Filter).findViewById(R.id.button_CompliantReportInput_Cancel).performClick();
        swipe(complaintRows);
        assertEquals(0, complaintRows.getChildCount());
    }

    @Test
    public void aSearchedNotificationListDraggedAtItsEndLoadsTheNextPageOnce() throws IOException {
        // The five newest recharges are Meena's: the search for her number leaves the first page's
        // top half. Ravi's two notices of the data file are the oldest.
        for (int i = 0; i < 13; i++) recharge(i < 8 ? RAVI : MEENA, String.valueOf(10 + i));
        NotificationReportActivity notices = fromMenu(signIn(), NotificationReportActivity.class);
        RecyclerView rows = notices.findViewById(R.id.recyclerView_NotificationReport);
        waitForRows(rows, 10);
        type(notices, R.id.editText_NotificationReport_Search, MEENA);
        // Searching MEENA's number keeps the five newest of the 10 loaded rows.
        waitForRows(rows, 5);
        // Dragging twice at the end of the searched list must trigger only one next-page load.
        dragTwice(rows, notices.progressBar);
        type(notices, R.id.editText_NotificationReport_Search, "");
        waitFor("the whole list", () -> rows.getAdapter().getItemCount() > 5);
        // 15 is the 13 recharges plus the 2 seeded notices; a page fetched twice would give more.
        // The last row is the oldest seeded notice, an OFFER.
        assertEquals(15, rows.getAdapter().getItemCount());
        assertEquals("OFFER", UserScreensTest.text(row(rows, 14), R.id.textView_NotificationReport_MessageType));
    }

    @Test
    public void aSearchedComplaintListDraggedAtItsEndLoadsTheNextPageOnce() throws IOException {
        // The five newest complaints are on Meena's recharges: the search for her number leaves the
        // first page's top half.
        for (int i = 0; i < 15; i++) {
            // Recharges 11 to 15 are MEENA's, so the complaints on them are the five newest.
            recharge(i < 10 ? RAVI : MEENA, String.valueOf(10 + i));
            complain(String.valueOf(i + 1), "Recharge not received");
        }
        CompliantReportActivity complaints = fromMenu(signIn(), CompliantReportActivity.class);
        RecyclerView complaintRows = complaints.findViewById(R.id.recyclerView_CompliantReport);
        waitForRows(complaintRows, 10);
        type(complaints, R.id.editText_CompliantReport_Search, MEENA);
        waitForRows(complaintRows, 5);
        dragTwice(complaintRows, complaints.findViewById(R.id.progressBar_CompliantReport));
        type(complaints, R.id.editText_CompliantReport_Search, "");
        waitFor("the whole list", () -> complaintRows.getAdapter().getItemCount() > 5);
        // 15 complaints with a single page load each; the oldest, on recharge 1, ends at index 14.
        assertEquals(15, complaintRows.getAdapter().getItemCount());
        assertEquals("1", UserScreensTest.text(row(complaintRows, 14), R.id.textView_CompliantReport_RechargeIDV));
    }

    @Test
    public void aRefusedListShowsTheReasonInADialogThatOkCloses() {
        DashboardActivity dashboard = signIn();
        // The password was changed elsewhere since this device signed in.
        server.user(RAVI).addProperty("Password", "Changed@1");
        for (Class<?> screen : new Class<?>[]{NotificationReportActivity.class, CompliantReportActivity.class}) {
            // Clearing the previous screen's dialog makes the wait below see only the one this
            // screen raises.
            ShadowAlertDialog.reset();
            fromMenu(dashboard, screen.asSubclass(android.app.Activity.class));
            waitFor("the response dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("FAILURE", ((TextView) dialog.findViewById(R.id.textView_ResponseTitle)).getText().toString());
            assertEquals("Invalid Username or Password", ((TextView) dialog.findViewById(R.id.textView_ResponseMessage)).getText().toString());
            dialog.findViewById(R.id.button_ok).performClick();
            // Runs the dismissal queued on the main looper before isShowing is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void withNoStoredThemeTheNoticeReportsOpenInTheDefaultColours() {
        // With no theme stored after sign-in, each report is opened directly and checked for the
        // default colours.
        signInWithNoStoredTheme();
        inDefaultColours(open(NotificationReportActivity.class));
        inDefaultColours(open(CompliantReportActivity.class));
    }
}
