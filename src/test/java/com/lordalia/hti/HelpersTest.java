/*
 * Checks small helpers on their own, without the test server: the scheduled job's log line and
 * return value, the notification channel helper, the saving of institution fields to the default
 * preferences, and the info list screen with its back button.
 */
package com.lordalia.hti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.ListView;

import androidx.preference.PreferenceManager;

import com.firebase.jobdispatcher.JobParameters;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void scheduledJobLogsAndAsksForNoReschedule() {
        MyJobService service = Robolectric.setupService(MyJobService.class);
        // onStartJob is expected to return false and to log exactly the debug line checked below,
        // as the first entry under its tag.
        assertFalse(service.onStartJob(new JobParameters() { }));
        ShadowLog.LogItem line = ShadowLog.getLogsForTag("MyJobService").get(0);
        assertEquals(Log.DEBUG, line.type);
        assertEquals("Performing long running task in scheduled job", line.msg);
    }

    @Test
    public void notificationHelperMakesTheChannelAndHandsBackTheService() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NotificationChannel channel = NotificationApiHelper.createNotificationChannel("news", "الأخبار", NotificationManager.IMPORTANCE_HIGH);
        assertEquals("news", channel.getId());
        assertEquals("الأخبار", channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        // assertSame: the helper must hand back the very instance that the activity's own
        // getSystemService returns.
        assertSame(activity.getSystemService(NotificationManager.class),
                NotificationApiHelper.getSystemService(activity, NotificationManager.class));
    }

    @Test
    public void institutionFieldsAreSavedInOrderUntilTheFirstMissingOne() throws Exception {
        JSONObject json = new JSONObject().put("institution_id", "201").put("institution_name", "ثانوية الأمل")
                .put("home_link", "https://amal.example/").put("registration_link", "https://amal.example/register");
        new SharedPreferencesHelper().saveInstitutionLoginToSharedPreferences(json, RuntimeEnvironment.getApplication());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals("201", prefs.getString("institution_id", null));
        assertEquals("ثانوية الأمل", prefs.getString("institution_name", null));
        assertEquals("https://amal.example/", prefs.getString("home_link", null));
        // registration_link is in the JSON yet is expected to stay unsaved: as the test's name
        // says, saving goes field by field in order and stops at the first field the JSON lacks,
        // which comes after home_link.
        assertNull(prefs.getString("registration_link", null));
    }

    @Test
    public void oldInfoScreenListsItsInfoAndEntersTheApp() {
        // The info extra holds two strings, and the list is expected to show one item for each.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Check.class).putExtra("info", new String[]{"سامي يوسف", "علوم"});
        Check check = Robolectric.buildActivity(Check.class, intent).setup().get();
        assertEquals(2, ((ListView) check.findViewById(R.id.listNews)).getAdapter().getCount());
        // The back button is expected to start MainActivity.
        check.findViewById(R.id.backNews).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(check).getNextStartedActivity().getComponent().getClassName());
    }
}
