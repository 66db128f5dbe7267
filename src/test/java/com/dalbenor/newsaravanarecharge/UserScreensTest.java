/*
 * Signs in as the distributor, whose downline holds the seeded users, and drives the add user
 * form, the paged and searchable user list and the user picker. Screens are reached by calling the
 * dashboard's menu listener for the row named after the screen's class. The picker is the
 * exception: it is built directly with a response extra of TOUSERLIST. Tests add users straight
 * into server.list("Users") before opening the list, to get more rows than one page, and read the
 * server's lists back to check what the app sent.
 */
package com.dalbenor.newsaravanarecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** Adding a user, the list of the users under the signed-in one, and the user picker. */
public class UserScreensTest extends StandInTest {
    static final String DISTRIBUTOR = "9000000001", DISTRIBUTOR_PASSWORD = "Dist@2024";

    /** The password login of the distributor, whose downline is Ravi and Meena, on his device. */
    static DashboardActivity signInAsDistributor() {
        // The distributor's device is set first, so the password login goes straight to the
        // dashboard with no OTP step.
        setDevice("device-dist");
        LoginActivity login = next(next(open(SplashActivity.class), MainActivity.class), LoginActivity.class);
        type(login, R.id.textInputEditText_Login_Username, DISTRIBUTOR);
        type(login, R.id.textInputEditText_Login_password, DISTRIBUTOR_PASSWORD);
        click(login, R.id.checkboxAccept);
        click(login, R.id.button_Login_Submit);
        return next(login, DashboardActivity.class);
    }

    /** Taps the dashboard's menu entry that names the screen, and starts it. */
    static <T extends Activity> T fromMenu(DashboardActivity dashboard, Class<T> screen) {
        RecyclerView menu = dashboard.findViewById(R.id.recyclerView_Dashboard_Menu);
        DashboardActivity.MenuAdapter adapter = (DashboardActivity.MenuAdapter) menu.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Fires for every row whose name matches. With none matching nothing starts, and next
            // times out after 15 seconds.
            if (adapter.menuItems.get(i).name.equals(screen.getSimpleName())) new DashboardMenuClickListener(adapter, i).onClick(null);
        }
        return next(dashboard, screen);
    }

    /** The row the list shows at this position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // RecyclerView binds only rows near the visible part, so the list is scrolled and laid out
        // first; findViewHolderForAdapterPosition gives null for a row that has no bound view.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void waitForRows(RecyclerView list, int count) {
        // Counts the adapter's items rather than the rows laid out, so it passes as soon as the
        // data has arrived.
        waitFor(count + " rows", () -> list.getAdapter().getItemCount() == count);
    }

    @Test
    public void anAddedUserIsConfirmedAndListedUnderTheAdder() {
        DashboardActivity dashboard = signInAsDistributor();
        AddUserActivity add = fromMenu(dashboard, AddUserActivity.class);
        Spinner types = add.findViewById(R.id.spinner_User_UserType);
        // Position 2 of the type spinner is Retailer, and setSelection(2) below picks it.
        assertEquals("Retailer", types.getItemAtPosition(2));
        type(add, R.id.textInputEditText_User_UserName, "9445566778");
        type(add, R.id.textInputEditText_User_Name, "Lakshmi Traders");
        type(add, R.id.textInputEditText_User_EmailID, "lakshmi@example.com");
        types.setSelection(2);
        click(add, R.id.button_User_Submit);
        waitFor("the response dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The app shows the server's answer in its own dialog and keeps the title and message
        // views as fields, which the test reads.
        assertEquals("SUCCESS", add.responseTitle.getText().toString());
        assertEquals("User 9445566778 added. The login details have been sent to 9445566778", add.responseMessage.getText().toString());
        JsonObject user = server.user("9445566778");
        // The new user's Parent is the distributor's UserID, so the server files the user under
        // whoever added them.
        assertEquals("NSR0001", StandInServer.text(user, "Parent"));
        assertEquals("Retailer", StandInServer.text(user, "UserType"));
        assertEquals("lakshmi@example.com", StandInServer.text(user, "EMailID"));
        // The generated password is checked in the first entry of the server's Messages, which the
        // reply says was sent to the new user name.
        assertTrue(server.list("Messages").get(0).toString().contains(StandInServer.text(user, "Password")));
        // OK after a success empties the form for the next user.
        add.okButton.performClick();
        assertEquals("", text(add, R.id.textInputEditText_User_UserName));
        // The reset also puts the type spinner back on its first entry.
        assertEquals(0, types.getSelectedItemPosition());

        UserListActivity list = fromMenu(dashboard, UserListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView_UserList);
        // Three rows: the two seeded downline users and the one just added, which comes last at
        // position 2.
        waitForRows(rows, 3);
        View added = row(rows, 2);
        assertEquals(user.get("UserID").getAsString(), text(added, R.id.textView_UserListLayout_UserIDV));
        assertEquals("Lakshmi Traders", text(added, R.id.textView_UserListLayout_NameV));
        assertEquals("NSR0001", text(added, R.id.textView_UserListLayout_ParentIDV));
        // A new user starts with a balance of 0.00 and status ACTIVE.
        assertEquals("0.00", text(added, R.id.textView_UserListLayout_BalanceV));
        assertEquals("ACTIVE", text(added, R.id.textView_UserListLayout_StatusV));
        assertEquals("Ravi Kumar", text(row(rows, 0), R.id.textView_UserListLayout_NameV));
    }

    @Test
    public void emptyFieldsShowTheirMessagesAndADuplicateUserNameIsRefused() {
        AddUserActivity add = fromMenu(signInAsDistributor(), AddUserActivity.class);
        // Counted before any submit, so the last check shows that the refused add stored no user.
        int users = server.list("Users").size();
        click(add, R.id.button_User_Submit);
        // One click on the empty form gives the type toast and an error on each text field.
        // Nothing goes to the server, so no dialog appears.
        waitForToast("Invalid UserType");
        assertEquals("UserName Required", ((TextView) add.findViewById(R.id.textInputEditText_User_UserName)).getError().toString());
        assertEquals("Name Required", ((TextView) add.findViewById(R.id.textInputEditText_User_Name)).getError().toString());
        assertEquals("EMailID Required", ((TextView) add.findViewById(R.id.textInputEditText_User_EmailID)).getError().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // RAVI is already taken as a user name, so this complete form passes the device's checks
        // and is refused by the server.
        type(add, R.id.textInputEditText_User_UserName, RAVI);
        type(add, R.id.textInputEditText_User_Name, "Another Ravi");
        type(add, R.id.textInputEditText_User_EmailID, "ravi2@example.com");
        ((Spinner) add.findViewById(R.id.spinner_User_UserType)).setSelection(1);
        click(add, R.id.button_User_Submit);
        waitFor("the response dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("FAILURE", add.responseTitle.getText().toString());
        assertEquals("UserName already exists", add.responseMessage.getText().toString());
        // A refusal turns the dialog's title bar colorRed.
        assertEquals(add.getResources().getColor(R.color.colorRed), ((ColorDrawable) add.titleLayout.getBackground()).getColor());
        assertEquals(users, server.list("Users").size());
        // OK after a refusal keeps what was typed, and the buttons are back.
        add.okButton.performClick();
        assertEquals("Another Ravi", text(add, R.id.textInputEditText_User_Name));
        assertEquals(View.VISIBLE, add.findViewById(R.id.button_User_Submit).getVisibility());
    }

    @Test
    public void theUserListLoadsTheNextPageAtTheEndOfTheListAndSearchNarrowsIt() {
        DashboardActivity dashboard = signInAsDistributor();
        // Eleven copies of the seeded account with new ids and names Shop 0 to Shop 10, all under
        // the distributor. With the two seeded users that makes 13: a first page of 10 and 3 more.
        for (int i = 0; i < 11; i++) {
            JsonObject user = server.user(RAVI).deepCopy();
            user.addProperty("UserID", "NSR30" + (10 + i));
            user.addProperty("UserName", "90000001" + (10 + i));
            user.addProperty("Name", "Shop " + i);
            user.addProperty("Parent", "NSR0001");
            server.list("Users").add(user);
        }
        UserListActivity list = fromMenu(dashboard, UserListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView_UserList);
        waitForRows(rows, 10);
        // A drag to the end of the first page asks for the rows after the last one shown.
        drag(rows);
        // The second page adds the remaining 3, so position 12 is the last added, Shop 10.
        waitForRows(rows, 13);
        assertEquals("Shop 10", text(row(rows, 12), R.id.textView_UserListLayout_NameV));

        // The lower-case query still finds the user named with a capital, and the list narrows to
        // that one row.
        type(list, R.id.editText_UserList_Search, "meena");
        waitForRows(rows, 1);
        // The match is checked by its user name, at position 0 of the narrowed list.
        assertEquals("9123456780", text(row(rows, 0), R.id.textView_UserListLayout_UserNameV));
        // An empty search brings back all 13 rows.
        type(list, R.id.editText_UserList_Search, "");
        waitForRows(rows, 13);
    }

    @Test
    public void aSearchedUserListDraggedAtItsEndLoadsTheNextPageOnce() {
        DashboardActivity dashboard = signInAsDistributor();
        // After Ravi and Meena come five kiosks, then the shops: a search for "kiosk" leaves the
        // middle of the first page.
        for (int i = 0; i < 15; i++) {
            JsonObject user = server.user(RAVI).deepCopy();
            user.addProperty("UserID", "NSR30" + (10 + i));
            user.addProperty("UserName", "90000001" + (10 + i));
            // Indexes 0 to 4 become Kiosk 0 to Kiosk 4 and the rest Shop 5 to Shop 14, so 2 seeded
            // plus 15 added gives 17 users.
            user.addProperty("Name", (i < 5 ? "Kiosk " : "Shop ") + i);
            user.addProperty("Parent", "NSR0001");
            server.list("Users").add(user);
        }
        UserListActivity list = fromMenu(dashboard, UserListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView_UserList);
        waitForRows(rows, 10);
        type(list, R.id.editText_UserList_Search, "kiosk");
        // All five kiosks are within the first 10 loaded, so the narrowed list has 5 rows.
        waitForRows(rows, 5);
        // Both drags happen while the first page request is still on its way; the test then
        // expects the next page to have been loaded only once.
        dragTwice(rows, list.progressBar);
        type(list, R.id.editText_UserList_Search, "");
        waitFor("the whole list", () -> rows.getAdapter().getItemCount() > 5);
        // Exactly 17, every user once, with Shop 14 last at position 16; a page loaded twice would
        // make the count larger.
        assertEquals(17, rows.getAdapter().getItemCount());
        assertEquals("Shop 14", text(row(rows, 16), R.id.textView_UserListLayout_NameV));
    }

    /** A finger dragged up the list, from near its bottom to its top. */
    static void drag(RecyclerView list) {
        swipe(list);
        // Idles the looper, so the work the drag set going on the main thread runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The touches of a drag, with no time for the app's answers to arrive. */
    static void swipe(RecyclerView list) {
        long now = SystemClock.uptimeMillis();
        // Starts at the middle of the width, 10 pixels above the bottom edge. Forty moves of 100
        // pixels, 10 ms apart, take the finger 4000 pixels up, well past the list's top. The UP
        // comes 100 ms after the last move, at the same point.
        float x = list.getWidth() / 2f, y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 40; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, x, y - step * 100, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, x, y - 4000, 0));
    }

    /**
     * Drags to the end of the list, then, while the page that drag asked for is still on its way,
     * draws the list back a little and drags to the end again; waits for the answers.
     */
    static void dragTwice(RecyclerView list, View progressBar) {
        swipe(list);
        // Moving back 100 pixels leaves room for the second swipe to drag to the end again while
        // the first answer is pending.
        list.scrollBy(0, -100);
        swipe(list);
        // The progress bar shown while a page loads is GONE once the answer has been handled.
        waitFor("the server's answer", () -> progressBar.getVisibility() == View.GONE);
        // A second page asked for would come just after the first.
        long end = System.currentTimeMillis() + 300;
        // Waits 300 ms of wall time while pumping the looper, so a second answer, if one was asked
        // for, is handled before the count is read.
        waitFor("a second answer", () -> System.currentTimeMillis() > end);
    }

    @Test
    public void thePickerNarrowsTheStoredPaymentUsersAndReturnsTheChosenUserId() {
        signInAsDistributor();
        Intent intent = new Intent().putExtra("response", "TOUSERLIST");
        // Built directly, so the result code and intent the picker sets can be read from its
        // shadow.
        ToUserListActivity picker = Robolectric.buildActivity(ToUserListActivity.class, intent).setup().get();
        RecyclerView rows = picker.findViewById(R.id.recyclerView_ToUserList);
        // Before any search the picker lists two users.
        waitForRows(rows, 2);
        // The upper-case query still finds the mixed-case name, so the picker's search ignores
        // case.
        type(picker, R.id.editText_ToUserList_Search, "MEENA");
        waitForRows(rows, 1);
        View meena = row(rows, 0);
        assertEquals("Meena Stores", text(meena, R.id.textView_ToUserListLayout_NameV));
        meena.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Clicking the row returns its UserID in the result extra with RESULT_OK, then the picker
        // finishes.
        assertEquals("NSR1002", shadowOf(picker).getResultIntent().getStringExtra("result"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void withNoStoredThemeTheUserScreensOpenInTheDefaultColours() {
        signInWithNoStoredTheme();
        inDefaultColours(open(AddUserActivity.class));
        inDefaultColours(open(UserListActivity.class));
        ToUserListActivity picker = Robolectric.buildActivity(ToUserListActivity.class, new Intent().putExtra("response", "TOUSERLIST")).setup().get();
        // The picker's root background is checked instead of the status bar; with no stored theme
        // it is white.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) picker.findViewById(R.id.ToUserListScreen).getBackground()).getColor());
    }
}
