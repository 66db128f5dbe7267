/*
 * Covers the forgotten-login screen and the contact screen, checking what they show and, through
 * the server object, what the server sent. The forgot-login test walks from SplashActivity through
 * MainActivity as a user would. The other tests open the screens directly, and the failure test
 * reroutes two endpoints before any screen starts.
 */
package com.dalbenor.newsaravanarecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

/** The forgotten-login screen and the contact details screen, reached from MainActivity. */
public class ForgotAndContactTest extends StandInTest {

    @Test
    public void forgotLoginSendsTheDetailsOfAKnownUserOnly() {
        MainActivity main = next(open(SplashActivity.class), MainActivity.class);
        nextScreen(main);
        click(main, R.id.textView_Main_ForgotPassword);
        ForgotPasswordActivity forgot = next(main, ForgotPasswordActivity.class);
        // Five digits are refused by the screen itself as an Invalid Username, before any request.
        type(forgot, R.id.textInputEditText_ForgotPassword_Username, "98765");
        click(forgot, R.id.button_ForgotPassword_Submit);
        assertEquals("Invalid Username", ((TextView) forgot.findViewById(R.id.textInputEditText_ForgotPassword_Username)).getError().toString());
        // A well-formed but unregistered number reaches the server, which answers with a toast and
        // sends no message.
        type(forgot, R.id.textInputEditText_ForgotPassword_Username, "9999999999");
        click(forgot, R.id.button_ForgotPassword_Submit);
        waitForToast("Username not registered");
        assertEquals(0, server.list("Messages").size());
        type(forgot, R.id.textInputEditText_ForgotPassword_Username, RAVI);
        click(forgot, R.id.button_ForgotPassword_Submit);
        waitForToast("Your login details have been sent to your registered mobile number");
        // Success returns to MainActivity, and the only sent message must contain RAVI_PASSWORD.
        next(forgot, MainActivity.class);
        assertTrue(server.list("Messages").get(0).toString().contains(RAVI_PASSWORD));
    }

    @Test
    public void contactScreenListsTheServersContacts() {
        next(open(SplashActivity.class), MainActivity.class);
        ContactActivity contact = open(ContactActivity.class);
        RecyclerView list = contact.findViewById(R.id.recyclerView_Contact);
        // Waits for the adapter and three laid-out rows, since getChildAt below reads rows by
        // position.
        waitFor("the contact list", () -> list.getAdapter() != null && list.getChildCount() == 3);
        TextView title = list.getChildAt(0).findViewById(R.id.textView_ContactReportLayout_Title);
        TextView body = list.getChildAt(2).findViewById(R.id.textView_ContactReportLayout_Body);
        assertEquals("Customer Care", title.getText().toString());
        assertEquals("12 Anna Salai, Chennai 600002", body.getText().toString());
    }

    @Test
    public void aFailedRequestWithNoMessageEndsTheProgress() {
        // A server error, like a timeout, reaches the error listeners with no message.
        server.route("Android/ForgotLogin", form -> { throw new Exception("down"); });
        // Both routes are replaced before the screens open, so their first requests already fail.
        server.route("Android/GetContactDetails", form -> { throw new Exception("down"); });
        next(open(SplashActivity.class), MainActivity.class);
        ContactActivity contact = open(ContactActivity.class);
        waitFor("the contact progress to end", () -> contact.progressBar.getVisibility() == View.GONE);
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class);
        type(forgot, R.id.textInputEditText_ForgotPassword_Username, RAVI);
        click(forgot, R.id.button_ForgotPassword_Submit);
        // The submit button showing again, with the progress bar gone, shows that the screen
        // restored its form after the message-less error.
        waitFor("the submit button", () -> forgot.findViewById(R.id.button_ForgotPassword_Submit).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, forgot.progressBar.getVisibility());
    }

    @Test
    public void withNoStoredThemeForgotPasswordAndContactsOpenInTheDefaultColours() {
        // The theme state is set before either screen opens, and each is checked by
        // inDefaultColours.
        signInWithNoStoredTheme();
        inDefaultColours(open(ForgotPasswordActivity.class));
        inDefaultColours(open(ContactActivity.class));
    }
}
