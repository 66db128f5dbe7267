/*
 * Drives the profile, change-password, change-PIN and settings screens through their own fields
 * and buttons, then checks what the server and the saved session hold afterwards. Each test signs
 * in and reaches its screen with fromMenu, which clicks the dashboard row named after the screen's
 * class. Clicks that send a request go through submit, so the assertions run only after the reply
 * has come back. Refusals caught on the screen are read from field errors with error, and server
 * answers are read from the screen's message views. The server's user record and the stored
 * session confirm what each change kept.
 */
package com.dalbenor.newsaravanarecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

/** The profile, change password, change PIN and settings screens, opened from the dashboard menu. */
public class ProfileAndPasswordTest extends StandInTest {

    /** Clicks the dashboard's menu row that names the screen, and starts that screen. */
    static <T extends Activity> T fromMenu(DashboardActivity dashboard, Class<T> screen) {
        // The dashboard's menu adapter must already be set when this runs, since it is cast and
        // looped over straight away.
        RecyclerView menu = dashboard.findViewById(R.id.recyclerView_Dashboard_Menu);
        DashboardActivity.MenuAdapter adapter = (DashboardActivity.MenuAdapter) menu.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A row matches when its name equals the class's simple name, such as
            // "ProfileActivity". The loop does not stop at the first match, and the listener gets
            // only the adapter and row index, with a null view.
            if (adapter.menuItems.get(i).name.equals(screen.getSimpleName())) new DashboardMenuClickListener(adapter, i).onClick(null);
        }
        // next is given the dashboard as the screen that started the new one, and the wanted class
        // as the type to return.
        return next(dashboard, screen);
    }

    /**
     * Returns the error text on the field with this id; the field must be showing an error,
     * because getError's result is converted with toString directly.
     */
    static String error(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getError().toString();
    }

    /** Clicks a button that hides itself while its request runs, and waits for the reply. */
    static void submit(Activity activity, int button) {
        click(activity, button);
        // The wait ends when the button is visible again, which is how the reply's arrival is
        // seen; a button that had not hidden on the click would end the wait at once.
        waitFor("the reply", () -> activity.findViewById(button).getVisibility() == View.VISIBLE);
    }

    @Test
    public void profileShowsTheUsersDetailsAndASavedEditComesBackOnReload() throws Exception {
        ProfileActivity profile = fromMenu(signIn(), ProfileActivity.class);
        // Waiting on the user ID first keeps the following asserts from reading the fields before
        // the profile has loaded.
        waitFor("the profile", () -> text(profile, R.id.textView_Profile_UserIDV).equals("NSR1001"));
        assertEquals(RAVI, text(profile, R.id.textView_Profile_UserNameV));
        assertEquals("Ravi Kumar", text(profile, R.id.textInputEditText_Profile_Name));
        assertEquals("Regular", profile.gstTypeSpinner.getSelectedItem());
        assertEquals("Tamil Nadu", profile.stateSpinner.getSelectedItem());

        type(profile, R.id.textInputEditText_Profile_Name, "");
        // This is a plain click, not submit: an empty name is refused on the screen before any
        // request is sent, so there is no reply to wait for.
        click(profile, R.id.button_Profile_Submit);
        assertEquals("Name Required", error(profile, R.id.textInputEditText_Profile_Name));

        type(profile, R.id.textInputEditText_Profile_Name, "Ravi K");
        // setSelection takes a position, found here by looking the state's name up in
        // stateOptions.
        profile.stateSpinner.setSelection(profile.stateOptions.indexOf("Puducherry"));
        submit(profile, R.id.button_Profile_Submit);
        assertEquals("Profile updated successfully", profile.responseMessageView.getText().toString());
        // After a successful save, dismissing the response closes the screen.
        profile.responseOkButton.performClick();
        assertTrue(profile.isFinishing());

        // A freshly opened screen loads the profile again, so seeing the new name and state shows
        // the server saved them.
        ProfileActivity reloaded = open(ProfileActivity.class);
        waitFor("the saved name", () -> text(reloaded, R.id.textInputEditText_Profile_Name).equals("Ravi K"));
        assertEquals("Puducherry", reloaded.stateSpinner.getSelectedItem());
    }

    @Test
    public void aChangedPasswordReplacesTheOldOneAtTheNextLogin() throws Exception {
        ChangePasswordActivity screen = fromMenu(signIn(), ChangePasswordActivity.class);
        type(screen, R.id.textInputEditText_ChangePassword_OldPassword, RAVI_PASSWORD);
        type(screen, R.id.textInputEditText_ChangePassword_NewPassword, "Retail#456");
        type(screen, R.id.textInputEditText_ChangePassword_ConfirmPassword, "Retail#456");
        submit(screen, R.id.button_ChangePassword_Submit1);
        assertEquals("Password changed successfully. Please login again", screen.messageText.getText().toString());
        // A successful password change leaves no stored session, so the user has to log in again.
        assertNull(new ViewModelProvider(screen).get(SessionViewModel.class).loadSession());

        // Passes through the splash and main screens to reach the login screen, as a fresh start
        // would.
        LoginActivity login = next(next(open(SplashActivity.class), MainActivity.class), LoginActivity.class);
        type(login, R.id.textInputEditText_Login_Username, RAVI);
        type(login, R.id.textInputEditText_Login_password, RAVI_PASSWORD);
        click(login, R.id.checkboxAccept);
        click(login, R.id.button_Login_Submit);
        // The old password is refused once it has been replaced.
        waitForToast("Invalid Username or Password");
        type(login, R.id.textInputEditText_Login_password, "Retail#456");
        click(login, R.id.button_Login_Submit);
        // Reaching the dashboard shows that the new password was accepted.
        next(login, DashboardActivity.class);
    }

    @Test
    public void aNewPasswordBreakingTheRuleOrAWrongOldPasswordIsRefused() throws Exception {
        ChangePasswordActivity screen = fromMenu(signIn(), ChangePasswordActivity.class);
        type(screen, R.id.textInputEditText_ChangePassword_OldPassword, RAVI_PASSWORD);
        // Unlike "Retail#456", "retail456" has no capital letter or symbol, so it breaks the
        // password rule and is refused on the screen; that is why a plain click is used below.
        type(screen, R.id.textInputEditText_ChangePassword_NewPassword, "retail456");
        type(screen, R.id.textInputEditText_ChangePassword_ConfirmPassword, "retail456");
        click(screen, R.id.button_ChangePassword_Submit1);
        assertEquals("New Password not valid please check password conditions", error(screen, R.id.textInputEditText_ChangePassword_NewPassword));

        type(screen, R.id.textInputEditText_ChangePassword_OldPassword, "Wrong@123");
        type(screen, R.id.textInputEditText_ChangePassword_NewPassword, "Retail#456");
        type(screen, R.id.textInputEditText_ChangePassword_ConfirmPassword, "Retail#456");
        // The new password now passes the rule, so the request goes out and the server refuses the
        // wrong old password.
        submit(screen, R.id.button_ChangePassword_Submit1);
        assertEquals("Invalid Old Password", screen.messageText.getText().toString());
        // A refused change keeps the old password on the server and leaves the session in place.
        assertEquals(RAVI_PASSWORD, server.user(RAVI).get("Password").getAsString());
        assertEquals(RAVI, new ViewModelProvider(screen).get(SessionViewModel.class).loadSession().userName);
    }

    @Test
    public void aWrongOldPinIsRefusedAndTheRightOneChangesThePin() throws Exception {
        ChangePasswordActivity screen = fromMenu(signIn(), ChangePasswordActivity.class);
        type(screen, R.id.textInputEditText_ChangePassword_OldPin, "9999");
        type(screen, R.id.textInputEditText_ChangePassword_NewPin, "5678");
        type(screen, R.id.textInputEditText_ChangePassword_ConfirmPin, "5678");
        // The new and confirm PIN fields are valid, so only the wrong old PIN causes the refusal.
        submit(screen, R.id.button_ChangePassword_Submit2);
        assertEquals("Invalid Old Pin", screen.messageText.getText().toString());
        assertEquals(RAVI_PIN, server.user(RAVI).get("MPin").getAsString());
        // Dismissing the message keeps the screen open with the new PIN fields still filled, so
        // only the old PIN is typed again.
        screen.okButton.performClick();

        type(screen, R.id.textInputEditText_ChangePassword_OldPin, RAVI_PIN);
        submit(screen, R.id.button_ChangePassword_Submit2);
        assertEquals("Pin changed successfully", screen.messageText.getText().toString());
        assertEquals("5678", server.user(RAVI).get("MPin").getAsString());
        // The stored session held the old PIN: the next start asks for the login.
        assertNull(new ViewModelProvider(screen).get(SessionViewModel.class).loadSession());
    }

    @Test
    public void settingsListTheUsersOwnSettings() {
        UserSettingsActivity settings = fromMenu(signIn(), UserSettingsActivity.class);
        RecyclerView list = settings.findViewById(R.id.recyclerView_UserSettings);
        // Both conditions are needed: the list's adapter is set, and its four rows are laid out,
        // only after the settings have loaded.
        waitFor("the settings", () -> list.getAdapter() != null && list.getChildCount() == 4);
        assertEquals("Mobile Recharge Commission", ((TextView) list.getChildAt(0).findViewById(R.id.textView_ColumnHeader)).getText().toString());
        // The first row's value shows the commission as a percentage with two decimals.
        assertEquals("3.00 %", ((TextView) list.getChildAt(0).findViewById(R.id.textView_ColumnValue)).getText().toString());
        assertEquals("Low Balance Alert", ((TextView) list.getChildAt(3).findViewById(R.id.textView_ColumnHeader)).getText().toString());
    }

    @Test
    public void withNoStoredThemeTheProfileAndSettingsScreensOpenInTheDefaultColours() {
        // Each screen is opened directly after a sign-in that stored no theme, and must still show
        // the default colours.
        signInWithNoStoredTheme();
        inDefaultColours(open(ProfileActivity.class));
        inDefaultColours(open(ChangePasswordActivity.class));
        inDefaultColours(open(UserSettingsActivity.class));
        inDefaultColours(open(OtherActivity.class));
    }
}
