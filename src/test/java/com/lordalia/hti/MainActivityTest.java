/*
 * Covers the main screen from a fresh start to logout: the institution login form and its
 * failures, the menu a logged-in student sees, and the clearing of the session. Logins go through
 * the test server, and the token registrations it records show how often the app sends the device
 * details.
 */
package com.lordalia.hti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Set;

public class MainActivityTest extends AppTest {

    @Test
    public void freshStartShowsInstitutionLoginAndAsksForAnId() {
        // Denying the notification grant makes the screen ask for it, which is read back below
        // along with the default channel created on start.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity main = open(MainActivity.class);
        assertNotNull(main.findViewById(R.id.institutionIdInsertText));
        assertNotNull(main.findViewById(R.id.loginInstitution));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel(app.getString(R.string.default_notification_channel_id)));
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.POST_NOTIFICATIONS));

        // With the id field left empty, sending is expected to give only the enter-id toast.
        click(main, R.id.loginInstitution);
        assertEquals(app.getString(R.string.enter_institution_id), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void institutionLoginConvertsEasternDigitsAndSavesInstitutionAndVisitor() {
        MainActivity main = open(MainActivity.class);
        // Eastern Arabic digits for 201; the institution data saved below shows they were read as
        // that id.
        type(main, R.id.institutionIdInsertText, "٢٠١");
        serverIsSlow();
        main.findViewById(R.id.loginInstitution).performClick();
        serverAnswers();
        follow(main, UserTypeSelection.class);
        assertEquals("ثانوية الأمل", prefs.getString("institution_name", null));
        assertEquals("amal", prefs.getString("institution_acronym", null));
        assertEquals("https://amal.example/certificates", prefs.getString("certificate_link", null));
        // Before any user logs in, the session is saved as a visitor with type code 3.
        assertEquals("3", prefs.getString("user_type_code", null));
        assertEquals("visitor", prefs.getString("user_type", null));
        assertFalse(prefs.getBoolean("first_launch", true));
    }

    @Test
    public void institutionLoginFailuresAreToldAndOpenNothing() {
        MainActivity main = loginInstitution("999");
        // An unknown id gives a two-line toast that starts with "Login failed", and no screen is
        // opened.
        assertEquals("Login failed\nرمز المؤسسة غير موجود", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the same login is expected to give the connection toast instead
        // and open nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(connectivity).setDefaultNetworkActive(false);
        main = loginInstitution("201");
        assertEquals(app.getString(R.string.internet_connection_issue), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    /** A token from onNewToken, institution and user login, then the menu: the details reach the server once. */
    private MainActivity openMenuAsLoggedInStudent() {
        // The token arrives before any login; the registration the menu sends with the student's
        // details is the second one the server records.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("device-1");
        follow(loginUser("201", "1001", "pass1"), ListUserInfo.class);
        // The note is put straight into the preferences so the test can check that the menu shows
        // it.
        prefs.edit().putString("note", "لا دوام يوم الجمعة").apply();
        return open(MainActivity.class);
    }

    @Test
    public void mainMenuShowsTheUserAndSendsDetailsOnce() {
        MainActivity main = openMenuAsLoggedInStudent();
        assertEquals("ثانوية الأمل - فرع الشمال", ((TextView) main.findViewById(R.id.instituteNameMain)).getText().toString());
        assertEquals("ليلى حداد", ((TextView) main.findViewById(R.id.userFullnameMain)).getText().toString());
        assertEquals("لا دوام يوم الجمعة", ((TextView) main.findViewById(R.id.noteMain)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.noteMain).getVisibility());
        assertEquals("Version 11.0.0", ((TextView) main.findViewById(R.id.app_version)).getText().toString());

        // Two registrations: the one at index 1 carries the student's username and branch 7, and
        // both database flags end up set.
        assertEquals(2, server.tokenRegistrations.size());
        assertEquals("1001", server.tokenRegistrations.get(1).optString("username"));
        assertEquals("7", server.tokenRegistrations.get(1).optString("branch_id"));
        assertTrue(prefs.getBoolean("is_fcm_token_registered_in_database", false));
        assertTrue(prefs.getBoolean("is_fcm_token_updated_in_database", false));
        // Opening the menu again must not send the details a third time while the updated flag is
        // set.
        open(MainActivity.class);
        assertEquals(2, server.tokenRegistrations.size());
    }

    @Test
    public void logoutReturnsToTheLoginFormKeepingOnlyTheTokens() {
        MainActivity main = openMenuAsLoggedInStudent();
        click(main, R.id.logoutButton);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.confirm_logout), shadowOf(dialog).getMessage().toString());
        // Confirming logout clears the updated flag and finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.getBoolean("is_fcm_token_updated_in_database", true));
        assertTrue(main.isFinishing());

        MainActivity again = follow(main, MainActivity.class);
        assertNotNull(again.findViewById(R.id.institutionIdInsertText));
        // Of all the preferences only the two tokens survive logout, and the device token keeps
        // its value.
        assertEquals(Set.of("fcm_token", "minassa_token"), prefs.getAll().keySet());
        assertEquals("device-1", prefs.getString("fcm_token", null));
    }
}
