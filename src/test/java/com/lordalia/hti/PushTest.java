/*
 * Covers the messaging service: a new token is saved with the app version and registered with the
 * logged-in user, and an incoming data message becomes a notification only while the notification
 * grant is held and the message has data.
 */
package com.lordalia.hti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends AppTest {

    @Test
    public void newTokenIsStoredAndSentWithTheUser() {
        // Logs in as user 2001, whose registration is expected to carry type code 2.
        follow(loginUser("201", "2001", "pass2"), ListUserInfo.class);
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("device-9");
        assertEquals("device-9", prefs.getString("fcm_token", null));
        assertEquals("28", prefs.getString("app_version", null));
        assertEquals("11.0.0", prefs.getString("app_version_name", null));
        assertEquals(1, server.tokenRegistrations.size());
        assertEquals("device-9", server.tokenRegistrations.get(0).optString("fcm_token"));
        assertEquals("2001", server.tokenRegistrations.get(0).optString("username"));
        assertEquals("2", server.tokenRegistrations.get(0).optString("user_type_code"));
        assertTrue(prefs.getBoolean("is_fcm_token_registered_in_database", false));
        // After this registration the registered flag is set but the updated flag is not.
        assertFalse(prefs.getBoolean("is_fcm_token_updated_in_database", true));
    }

    @Test
    public void dataMessageBecomesANotificationOnlyWithTheGrant() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // MainActivity is opened first; the notification posted below is expected on the default
        // channel.
        open(MainActivity.class);
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        RemoteMessage message = new RemoteMessage.Builder("x").addData("message", "غداً عطلة").addData("schn", "ثانوية الأمل").build();

        // Without the grant the message posts nothing.
        service.onMessageReceived(message);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // With the grant, a message with no data still posts nothing.
        service.onMessageReceived(new RemoteMessage.Builder("x").build());
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        // The schn value becomes the title and the message value the text.
        service.onMessageReceived(message);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("ثانوية الأمل", shadowOf(posted).getContentTitle().toString());
        assertEquals("غداً عطلة", shadowOf(posted).getContentText().toString());
        assertEquals(app.getString(R.string.default_notification_channel_id), posted.getChannelId());
    }
}
