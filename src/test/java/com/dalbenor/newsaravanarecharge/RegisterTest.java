/*
 * Covers registration both from the dashboard menu and from a fresh start. fill enters one mobile
 * number and name with fixed remaining details, and submitForMessage submits the form and returns
 * the answer dialog's text after closing it. The tests check the server's users and messages,
 * check that the password sent by SMS lets the new user log in, and check the field error for a
 * blank name. They also cover the refusal of an already registered number, the two terms links and
 * the sign-in link.
 */
package com.dalbenor.newsaravanarecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The register screen, opened from the dashboard's menu. */
public class RegisterTest extends StandInTest {

    /**
     * Only the mobile number and name vary between calls; the email, address, pincode and state
     * are the same every time.
     */
    static void fill(RegisterActivity register, String mobile, String name) {
        type(register, R.id.textInputEditText_Register_MobileNumber, mobile);
        type(register, R.id.textInputEditText_Register_Name, name);
        type(register, R.id.textInputEditText_Register_EMailID, "lakshmi@example.com");
        type(register, R.id.textInputEditText_Register_Address, "4 Car Street, Madurai");
        type(register, R.id.textInputEditText_Register_Pincode, "625001");
        type(register, R.id.autoCompleteTextView_Register_State, "Tamil Nadu");
    }

    static String submitForMessage(RegisterActivity register) {
        // Clearing the recorded dialogs means the wait below sees only a dialog opened by this
        // submit, not one left from an earlier call.
        ShadowAlertDialog.reset();
        click(register, R.id.button_Register_Submit);
        waitFor("the message dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = ((TextView) dialog.findViewById(R.id.textView_ResponseMessage)).getText().toString();
        // The dialog is closed with its OK button before returning, and the main looper is idled
        // so that anything this click posts, such as finishing the screen, has run.
        dialog.findViewById(R.id.button_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    @Test
    public void aNewMobileNumberRegistersAndThatUserLogsIn() {
        DashboardActivity dashboard = signIn();
        RecyclerView menu = dashboard.findViewById(R.id.recyclerView_Dashboard_Menu);
        DashboardActivity.MenuAdapter adapter = (DashboardActivity.MenuAdapter) menu.getAdapter();
        int row = 0;
        while (!adapter.menuItems.get(row).name.equals("RegisterActivity")) row++;
        new DashboardMenuClickListener(adapter, row).onClick(null);
        RegisterActivity register = next(dashboard, RegisterActivity.class);
        fill(register, "9988776655", "Lakshmi Traders");
        assertEquals("Registered. Your login details have been sent to your mobile number", submitForMessage(register));
        assertTrue(register.isFinishing());

        // The new user's password appears only in the text sent to the mobile number, which is the
        // first entry in the server's messages.
        String sms = server.list("Messages").get(0).getAsJsonObject().get("Text").getAsString();
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.textInputEditText_Login_Username, "9988776655");
        // The regex keeps the word after "password " up to the next comma: for "... password
        // Ab12cd, ..." it gives "Ab12cd".
        type(login, R.id.textInputEditText_Login_password, sms.replaceAll(".*password (\\S+),.*", "$1"));
        click(login, R.id.checkboxAccept);
        click(login, R.id.button_Login_Submit);
        assertEquals("Lakshmi Traders", text(next(login, DashboardActivity.class), R.id.textView_Dashboard_Name));
    }

    @Test
    public void anEmptyFieldOrARegisteredNumberIsRefusedTheTermsLinksOpenTheirPagesAndSignInOpensTheLogin() {
        // There is no sign-in here: the register screen is opened right after the splash has moved
        // on to the main screen.
        next(open(SplashActivity.class), MainActivity.class);
        RegisterActivity register = open(RegisterActivity.class);
        // The users are counted before submitting, so the refusal can be shown to add none.
        int users = server.list("Users").size();
        fill(register, "9988776655", "");
        click(register, R.id.button_Register_Submit);
        // A blank name is caught on its field before any request is sent, so no dialog is awaited.
        assertEquals("Name Required", ((TextView) register.findViewById(R.id.textInputEditText_Register_Name)).getError().toString());

        // Ravi's username is used as the mobile number because the server already has it.
        fill(register, RAVI, "Ravi Again");
        assertEquals("Mobile number already registered", submitForMessage(register));
        // A refused registration keeps the screen open for another try.
        assertFalse(register.isFinishing());
        assertEquals(users, server.list("Users").size());

        TextView terms = register.findViewById(R.id.textView_Register_Terms);
        assertEquals("By registering you accept the terms & conditions and privacy policy", terms.getText().toString());
        String[] pages = {"Termsandconditions.htm", "Privacypolicy.htm"};
        // The spans come back in text order, which matches the order of pages.
        URLSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), URLSpan.class);
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            links[i].onClick(terms);
            // nextScreen returns the intent the link's click started.
            Intent page = nextScreen(register);
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            // Each link opens its page under the app's domain_name string.
            assertEquals(register.getString(R.string.domain_name) + pages[i], page.getDataString());
        }

        click(register, R.id.textView_Register_SignIn);
        next(register, LoginActivity.class);
    }

    @Test
    public void withNoStoredThemeTheRegisterScreenOpensInTheDefaultColours() {
        signInWithNoStoredTheme();
        inDefaultColours(open(RegisterActivity.class));
    }
}
