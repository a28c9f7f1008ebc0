package com.lordalia.hti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import schoolserver.SchoolServer;

/** Starts the server replacement on the app's own server_uri_default and drives the real screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    protected SharedPreferences prefs;
    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        server = new SchoolServer(Uri.parse(app.getString(R.string.server_uri_default)).getPort());
    }

    @After
    public void stopServer() {
        settle();
        server.stop();
    }

    /**
     * Waits until no request thread of the app (its executors' "pool-" threads) is left, then runs
     * what they handed to the main thread.
     */
    public static void settle() {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            if (!requestRunning()) {
                shadowOf(Looper.getMainLooper()).idle();
                if (!requestRunning()) return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("the app's requests did not end");
    }

    private static boolean requestRunning() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> thread.getName().startsWith("pool-"));
    }

    private Intent startedBeforeSlow;
    private int toastsBeforeSlow;

    /** From now on the server holds each reply (3 s at most) until serverAnswers(). */
    protected void serverIsSlow() {
        startedBeforeSlow = shadowOf(app).peekNextStartedActivity();
        toastsBeforeSlow = ShadowToast.shownToastCount();
        server.slow = new CountDownLatch(1);
    }

    /** Asserts that the steps since serverIsSlow returned with nothing shown or opened, then lets the replies go. */
    protected void serverAnswers() {
        assertSame(startedBeforeSlow, shadowOf(app).peekNextStartedActivity());
        assertEquals(toastsBeforeSlow, ShadowToast.shownToastCount());
        server.slow.countDown();
        settle();
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    protected <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(app, screen));
    }

    /** Asserts that the activity started the given screen, and opens it with that intent. */
    protected <T extends Activity> T follow(Activity from, Class<T> screen) {
        settle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** The institution login form of a fresh start, filled and sent. */
    protected MainActivity loginInstitution(String institutionId) {
        MainActivity main = open(MainActivity.class);
        type(main, R.id.institutionIdInsertText, institutionId);
        click(main, R.id.loginInstitution);
        return main;
    }

    /** Institution login, the student button, then the user login form of Registration. */
    protected Registration loginUser(String institutionId, String username, String password) {
        UserTypeSelection selection = follow(loginInstitution(institutionId), UserTypeSelection.class);
        click(selection, R.id.studentUsertype);
        Registration registration = follow(selection, Registration.class);
        type(registration, R.id.usernameRegisteration, username);
        type(registration, R.id.passwordRegisteration, password);
        click(registration, R.id.loginUserRegisteration);
        return registration;
    }
}
