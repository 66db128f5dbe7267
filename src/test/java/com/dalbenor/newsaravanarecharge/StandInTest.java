/*
 * Base for the app's Robolectric tests. Before each test a new StandInServer is started and the
 * device id is set to the registered one. After each test the server is stopped and the database
 * held in CloudDatabase.instance is closed and deleted. The static helpers drive screens as a user
 * would: open builds a screen, type and click act on views by id, and next waits for the screen
 * under test to start another, then builds that one from the captured intent. Every wait goes
 * through waitFor, which pumps the main looper while the server answers on other threads, so all
 * timeouts come from it.
 */
package com.dalbenor.newsaravanarecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import standin.StandInServer;

/**
 * Runs the app's screens under Robolectric against the back end's stand-in, started fresh from its
 * data file for each test, on a device the seeded user Ravi has already registered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    /**
     * The account the start path signs in with. passwordLoginStoresTheSessionAndShowsTheMenu
     * compares RAVI_PIN with the stored session's PIN, so it must match what the server holds for
     * this user name.
     */
    static final String RAVI = "9876543210", RAVI_PASSWORD = "Retail@123", RAVI_PIN = "1234";

    StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        // Every test begins on the device the seeded account has registered; a test that needs
        // another device calls setDevice again before opening its first screen.
        setDevice("device-ravi");
    }

    /**
     * Each test ends by removing the app's database, so the next starts as a fresh install. The
     * file is found through the open database: Robolectric may hand later tests' activities an
     * earlier test's application context.
     */
    @After
    public void stopServer() {
        server.stop();
        if (CloudDatabase.instance != null) {
            // The path is read while the database is still open. SQLiteDatabase.deleteDatabase
            // then removes the file together with its journal and WAL companions. Clearing
            // instance means nothing later in the run keeps hold of the closed database.
            File file = new File(CloudDatabase.instance.getOpenHelper().getWritableDatabase().getPath());
            CloudDatabase.instance.close();
            CloudDatabase.instance = null;
            SQLiteDatabase.deleteDatabase(file);
        }
    }

    static void setDevice(String androidId) {
        // Writes the ANDROID_ID that Settings.Secure hands the app. The tests show it decides
        // whether a password login asks for an OTP.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
    }

    /** Lets the main thread run until the condition holds, as the server answers. */
    static void waitFor(String what, BooleanSupplier condition) {
        // The condition is tested before any idling, so one that already holds returns at once
        // without running the looper. Otherwise each round idles the main looper, so callbacks
        // posted by server answers run, then sleeps 10 ms. After 15 seconds of wall time the test
        // fails with the description.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void waitForToast(String text) {
        waitFor("toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The next screen the activity started, past the permission requests that it also starts. */
    static Intent nextScreen(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Permission requests come back from the shadow as intents with no component whose action
        // ends in REQUEST_PERMISSIONS. These are skipped, so the result is the first intent naming
        // a screen, or null when no screen has been started.
        while (intent != null && intent.getComponent() == null && intent.getAction() != null && intent.getAction().endsWith("REQUEST_PERMISSIONS")) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /** Waits until the activity starts another screen, and starts that screen. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Each nextScreen call takes intents off the activity's queue, so the first non-null one
        // must be kept here; the one-element array carries it out of the lambda.
        Intent[] intent = new Intent[1];
        waitFor(expected.getSimpleName(), () -> (intent[0] = nextScreen(from)) != null);
        // A wrong screen fails here, naming both classes, before anything is built from the
        // intent.
        assertEquals(expected.getName(), intent[0].getComponent().getClassName());
        // setup() takes the screen through create, start, resume and visible, so it is laid out
        // and ready for clicks.
        return Robolectric.buildActivity(expected, intent[0]).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        // Runs the work the click posted to the main thread, such as on-device field errors,
        // before the test looks; answers from the server still need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The threads of the Volley request queues now running. */
    static Set<Thread> requestQueueThreads() {
        // Volley's NetworkDispatcher extends Thread, so each queue's dispatcher threads appear
        // among all live threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).collect(Collectors.toSet());
    }

    /** Waits until the request queues started since those threads were taken have stopped. */
    static void waitForNewRequestQueuesToStop(Set<Thread> before) {
        // Passes once every live dispatcher was already in before, meaning every queue started
        // since has stopped; threads in before that have ended since do not matter.
        waitFor("the new request queues to stop", () -> before.containsAll(requestQueueThreads()));
    }

    /** Signs in, then drops the stored theme, as on a device where none has been stored yet. */
    static DashboardActivity signInWithNoStoredTheme() {
        DashboardActivity dashboard = signIn();
        // The splash stores a theme on the way in, so the theme can only be cleared after signIn;
        // screens opened afterwards find none stored.
        new ThemeViewModel(RuntimeEnvironment.getApplication()).clearThemes();
        return dashboard;
    }

    /** A screen opened with no stored theme takes the manifest theme's colours. */
    static <T extends Activity> T inDefaultColours(T screen) {
        // The status bar colour is the probe. The screen's class name is the assertion message, so
        // a failure names the screen.
        assertEquals(screen.getClass().getSimpleName(), 0xFF1565C0, screen.getWindow().getStatusBarColor());
        return screen;
    }

    /** Splash, then the password login on Ravi's registered device: the dashboard. */
    static DashboardActivity signIn() {
        MainActivity main = next(open(SplashActivity.class), MainActivity.class);
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.textInputEditText_Login_Username, RAVI);
        type(login, R.id.textInputEditText_Login_password, RAVI_PASSWORD);
        click(login, R.id.checkboxAccept);
        click(login, R.id.button_Login_Submit);
        return next(login, DashboardActivity.class);
    }
}
