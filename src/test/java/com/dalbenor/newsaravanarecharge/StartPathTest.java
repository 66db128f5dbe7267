/*
 * Each test drives the screens against the running server and checks what reaches the screen, the
 * stored theme and session, or the intents started. Most begin with signIn, so they pass through
 * splash, main and login before their own steps. Others change server.data before the first screen
 * opens, or read server.otps, to steer or watch the server. withNoStoredTheme... clears the theme
 * after signing in, so screens fall back to the manifest colours.
 */
package com.dalbenor.newsaravanarecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Splash, PIN login, login by password and OTP, and the dashboard's menu. */
public class StartPathTest extends StandInTest {

    @Test
    public void splashStoresTheThemeAndOpensMain() throws Exception {
        SplashActivity splash = open(SplashActivity.class);
        MainActivity main = next(splash, MainActivity.class);
        // Reads the first stored theme row through the same ThemeViewModel the app uses, to show
        // that the splash stored what the server sent.
        ThemeConfig theme = new ViewModelProvider(main).get(ThemeViewModel.class).getAllThemes().get(0);
        assertEquals("New Saravana Recharge", theme.appName);
        assertEquals("BLUE", theme.themesName);
        assertTrue(theme.billIconUrl.endsWith("/bill.png"));
        assertTrue(theme.planIconUrl.endsWith("/plan.png"));
        // The title Main shows matches the stored app name.
        assertEquals("New Saravana Recharge", main.getTitle().toString());
        // Nobody has signed in yet, so Main sends the user on to the login.
        assertEquals(LoginActivity.class.getName(), nextScreen(main).getComponent().getClassName());
    }

    @Test
    public void aRefusedVersionShowsTheUpdateDialog() {
        // Changed before the splash opens, so the version check the splash makes sees this value
        // and refuses the app's version.
        server.data.addProperty("Version", "6.0");
        SplashActivity splash = open(SplashActivity.class);
        waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New Update", shadowOf(dialog).getTitle().toString());
        // The positive button leads to the store page. Only the intent's action and link prefix
        // are checked, not where it resolves.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = nextScreen(splash);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/"));
    }

    @Test
    public void pinLoginWithTheStoredPinReachesTheDashboardAndAWrongPinIsRefused() {
        signIn();
        MainActivity main = open(MainActivity.class);
        // With the session signIn stored, Main stays open and asks for the PIN instead of moving
        // on to the login.
        assertNull(nextScreen(main));
        // Two digits are refused on the device with an error on the field; click idles the looper,
        // so the error is already there.
        type(main, R.id.textInputEditText_Main_Pinnumber, "12");
        click(main, R.id.button_Main_Submit);
        assertEquals("Invalid Pin", ((TextView) main.findViewById(R.id.textInputEditText_Main_Pinnumber)).getError().toString());
        // No click follows: a full four-digit PIN is sent once typed, and the wrong one comes back
        // as a toast. The right PIN, typed the same way, leads to the dashboard.
        type(main, R.id.textInputEditText_Main_Pinnumber, "9999");
        waitForToast("Invalid Pin");
        type(main, R.id.textInputEditText_Main_Pinnumber, RAVI_PIN);
        DashboardActivity dashboard = next(main, DashboardActivity.class);
        assertEquals("Ravi Kumar", text(dashboard, R.id.textView_Dashboard_Name));
    }

    @Test
    public void passwordLoginStoresTheSessionAndShowsTheMenu() throws Exception {
        DashboardActivity dashboard = signIn();
        UserDetails session = new ViewModelProvider(dashboard).get(SessionViewModel.class).loadSession();
        assertEquals(RAVI, session.userName);
        assertEquals(RAVI_PASSWORD, session.password);
        assertEquals(RAVI_PIN, session.mpin);
        // The balance and notification come from the server's seeded data after sign-in.
        assertEquals("Balance: ₹ 1500.00", text(dashboard, R.id.textView_Dashboard_Balance));
        assertEquals("Welcome to New Saravana Recharge", text(dashboard, R.id.textView_Dashboard_Notification));
        RecyclerView menu = dashboard.findViewById(R.id.recyclerView_Dashboard_Menu);
        // Adding and listing users is not on a retailer's menu.
        assertEquals(server.list("Menu").size() - 2, menu.getAdapter().getItemCount());
        // getChildAt(0) is adapter position 0 because the list has not been scrolled.
        TextView first = menu.getChildAt(0).findViewById(R.id.textView_DashboardMenu_Title);
        assertEquals("Mobile Recharge", first.getText().toString());
    }

    @Test
    public void loginRefusesAWrongPasswordAndAnUntickedTermsBox() {
        LoginActivity login = next(next(open(SplashActivity.class), MainActivity.class), LoginActivity.class);
        type(login, R.id.textInputEditText_Login_Username, RAVI);
        // With the terms box unticked the wrong password is never sent: the terms check comes
        // first and answers with its own toast.
        type(login, R.id.textInputEditText_Login_password, "wrong");
        click(login, R.id.button_Login_Submit);
        waitForToast("First accept terms & condition and privacy policy");
        click(login, R.id.checkboxAccept);
        click(login, R.id.button_Login_Submit);
        waitForToast("Invalid Username or Password");
        // A five-digit user name is refused on the device; the error is on the field as soon as
        // click returns.
        type(login, R.id.textInputEditText_Login_Username, "98765");
        click(login, R.id.button_Login_Submit);
        assertEquals("Invalid Username", ((TextView) login.findViewById(R.id.textInputEditText_Login_Username)).getError().toString());
    }

    @Test
    public void aNewDeviceLogsInWithTheIssuedOtp() {
        setDevice("device-new");
        LoginActivity login = next(next(open(SplashActivity.class), MainActivity.class), LoginActivity.class);
        type(login, R.id.textInputEditText_Login_Username, "9123456780");
        type(login, R.id.textInputEditText_Login_password, "Shop@4567");
        click(login, R.id.checkboxAccept);
        click(login, R.id.button_Login_Submit);
        waitFor("the OTP dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Submitting with the OTP box empty sets an error on it instead of calling the server.
        login.otpSubmitButton.performClick();
        assertEquals("OTP Required", login.otpInput.getError().toString());
        // The server files each OTP it issues under a purpose and the user name, so the test types
        // the one just sent.
        login.otpInput.setText(server.otps.get("LOGIN:9123456780"));
        login.otpSubmitButton.performClick();
        DashboardActivity dashboard = next(login, DashboardActivity.class);
        assertEquals("Meena Stores", text(dashboard, R.id.textView_Dashboard_Name));
    }

    @Test
    public void menuRowsOpenTheirScreenOtherActivityOrMain() {
        DashboardActivity dashboard = signIn();
        RecyclerView menu = dashboard.findViewById(R.id.recyclerView_Dashboard_Menu);
        DashboardActivity.MenuAdapter adapter = (DashboardActivity.MenuAdapter) menu.getAdapter();
        String[] expected = new String[adapter.getItemCount()];
        for (int i = 0; i < expected.length; i++) {
            String name = adapter.menuItems.get(i).name;
            // The expected target for each row: the app's class with the row's name if one exists,
            // otherwise MainActivity for Exit and OtherActivity for any other row.
            expected[i] = name.equals("Exit") ? MainActivity.class.getName() : OtherActivity.class.getName();
            try {
                expected[i] = Class.forName("com.dalbenor.newsaravanarecharge." + name).getName();
            } catch (ClassNotFoundException unknown) {
                // A screen this build does not hold opens OtherActivity.
            }
        }
        for (int i = 0; i < expected.length; i++) {
            // The listener is called directly with a null view. Each call starts exactly one
            // intent, and nextScreen takes them in order.
            new DashboardMenuClickListener(adapter, i).onClick(null);
            assertEquals(adapter.menuItems.get(i).name, expected[i], nextScreen(dashboard).getComponent().getClassName());
        }
        // At least one of the rows' clicks finishes the dashboard.
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void withNoStoredThemeTheStartScreensOpenInTheDefaultColours() {
        // Signing in first gives the screens a session, then the stored theme is dropped, so the
        // colours checked come from the manifest.
        signInWithNoStoredTheme();
        inDefaultColours(open(MainActivity.class));
        inDefaultColours(open(LoginActivity.class));
    }
}
