package com.lordalia.hti;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows FCM data messages as notifications. On a new registration token it stores the token and
 * app version and posts them with the user details to the server.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private SharedPreferences prefs;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A message with an empty data payload is dropped here, so nothing is shown for it.
        if(remoteMessage.getData().size() > 0){
            handleReceivedMessage(remoteMessage);
        }
    }

    private void handleReceivedMessage(RemoteMessage remoteMessage){
        // The "message" value becomes the notification text and "schn" its title. A missing key
        // gives null, which is passed on unchanged.
        String message = remoteMessage.getData().get("message");
        String sender = remoteMessage.getData().get("schn");
        sendNotification(message, sender);
    }

    private void sendNotification(String messageBody, String sender) {
        Intent intent = new Intent(this, MainActivity.class);
        // Tapping the notification starts MainActivity in a fresh task, clearing the activities
        // already in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with no update flag, so every notification reuses the same PendingIntent
        // for this intent. FLAG_IMMUTABLE is required when targeting Android 12 or later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_IMMUTABLE);


        // On Android 8 and later the channel's own settings govern sound and vibration, so the
        // builder's sound and vibrate values apply only below that.
        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        long[] vibrationPattern = {1000, 1000, 1000, 1000}; // milliseconds for delay, on, off, on

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_stat_ic_notification)
                .setTicker(getString(R.string.app_name))
                .setContentTitle(sender)
                .setContentText(messageBody)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setVibrate(vibrationPattern);

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        notify(notificationManagerCompat, notificationBuilder);
    }

    /**
     * The random id, drawn with bound 10000, lets each message get its own notification instead of
     * replacing the last one. Two messages drawing the same id replace each other.
     */
    private void notify(NotificationManagerCompat notificationManagerCompat,
                        NotificationCompat.Builder notificationBuilder) {
        // generate the unique id for the notification to be fired
        int uniqueNotificationId = Utils.getRandomNotificationId(10000); // range

        // Without the POST_NOTIFICATIONS grant the message is dropped with no feedback.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        notificationManagerCompat.notify(uniqueNotificationId, notificationBuilder.build());
    }

    /**
     * Called if the refresh of FCM registration token  has been generated for user or
     * system.
     */
    @Override
    public void onNewToken(String fcmToken) {
        // prefs is assigned only here. sendRegistrationToServer and
        // handleFcmTokenRegistrationResponse read it, so they must run after this line.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Save the FCM registration token in application shared preferences//
        prefs.edit().putString(getString(R.string.fcm_token), fcmToken).apply();
        try {
            // Get version code and version name according to the corresponding
            // platform //
            int versionCode;
            String versionName;
            PackageManager packageManager = getPackageManager();
            String packageName = this.getPackageName();
            // The version code is stored as its decimal text, for example 12 becomes "12", and is
            // later sent as the app_version field.
            versionCode = packageManager.getPackageInfo(packageName, 0).versionCode;
            versionName = packageManager.getPackageInfo(packageName, 0).versionName;

            // Save application version or name in shared preferences//
            prefs.edit().putString(getString(R.string.app_version), String.valueOf(versionCode))
                    .putString(getString(R.string.app_version_name), versionName).apply();
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the token is still saved and sent. The stored version
            // keeps any earlier value, or "-1" when none exists.
            e.printStackTrace();
        }
        // Send the fresh FCM registration token to server//
        sendRegistrationToServer(fcmToken);
    }

    /**
     * Send the FCM registration token to server.
     *
     * @param fcmToken The FCM token to be registered for the application or the user.
     */
    private void sendRegistrationToServer(String fcmToken) {
        // Sending registration token to server//
        sendFcmTokenToServer(fcmToken, prefs.getString(getString(R.string.username), "-1"),
                prefs.getString(getString(R.string.user_full_name), "User NAME"),
                prefs.getString(getString(R.string.user_type_code), getString(R.string.visitor_type_code_value)),
                prefs.getString(getString(R.string.app_version), "-1"),
                prefs.getString(getString(R.string.institution_id), "-1"));
    }

    /**
     * Send FCM token to server so as to be saved in a database for future usage.
     *
     * @param fcmToken The FCM token of user to be saved in server.
     * @param username Username of the user.
     * @param userFullName Full name of the user.
     * @param userTypeCode Type of user as defined in registration or an correspondent type.
     * @param userVersionCode The version code of the app.
     * @param instId Institution or organization identifier.
     */
    private void sendFcmTokenToServer(String fcmToken, String username, String userFullName
            , String userTypeCode, String userVersionCode, String instId) {
        // Define the JSON object containing user information//
        JSONObject jsonObject = new JSONObject();

        // Define the complete URL of the server file//
        String completeUri = getString(R.string.server_uri_default) +
                getString(R.string.send_token_to_server_filename);
        try {
            // Fill the JSON object with user information//
            jsonObject.put(getString(R.string.fcm_token), fcmToken);
            jsonObject.put(getString(R.string.username), username);
            // The full name is sent under the user_first_name key.
            jsonObject.put(getString(R.string.user_first_name), userFullName);
            jsonObject.put(getString(R.string.user_type_code), userTypeCode);
            jsonObject.put(getString(R.string.app_version), userVersionCode);
            jsonObject.put(getString(R.string.institution_id), instId);
        } catch (JSONException e) {
            // If a put fails, the fields after it are missing, but the partial object is still
            // sent.
            e.printStackTrace();
        }

        // Create a thread to fetch retrieved data from server//
        ExecutorService executorService = Executors.newFixedThreadPool(1);
        Future<String> futureObject = executorService.submit(
                new Utils.JsonPostTask(jsonObject.toString(), completeUri));
        try {
            // get() blocks the calling thread until the POST task returns. A null response is
            // reported as a connection problem.
            String httpPostResponse = futureObject.get();
            if(httpPostResponse != null){
                // Handle the server response//
                handleFcmTokenRegistrationResponse(httpPostResponse);
            }
            else{
                // onNewToken runs on a worker thread without a looper, so the toast is shown on
                // the main thread.
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(this,
                        R.string.internet_connection_issue, Toast.LENGTH_LONG).show());
            }
        } catch (Exception e) {
            // Failures in the request or in handling the response are only logged. The pool is
            // still shut down below.
            e.printStackTrace();
        }
        // A one-thread pool is created on every call, so each call shuts down its own pool.
        executorService.shutdown();
    }

    /**
     * Handle the server response when registering the FCM token in a database.
     *
     * @param response The response from server which consist of a success or failure.
     */
    private void handleFcmTokenRegistrationResponse(String response){
        try {
            // Get JSON object for server response//
            JSONObject jsonObject = new JSONObject(response);
            // Both flags are written only when success is true. A false value leaves them
            // unchanged, and a missing key throws and is only logged.
            if(jsonObject.getBoolean(getString(R.string.success))){
                // Save in the shared mean of persistence that FCM token has been saved //
                // in database//
                prefs.edit().putBoolean(getString(R.string.is_fcm_token_registered_in_database),
                    true).apply();
                // Remove the flag which state that the token  has been updated //
                prefs.edit().putBoolean(getString(R.string.is_fcm_token_updated_in_database),
                        false).apply();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
