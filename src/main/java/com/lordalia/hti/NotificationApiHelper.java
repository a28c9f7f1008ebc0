package com.lordalia.hti;

import android.app.NotificationChannel;

/**
 * Static wrappers around the platform calls. NotificationChannel exists only from API 26, so
 * callers must check the version before using it.
 */
public final class NotificationApiHelper {

    // Helper method to isolate API call to NotificationChannel
    public static NotificationChannel createNotificationChannel(String channelId, CharSequence name, int importance) {
        return new NotificationChannel(channelId, name, importance);
    }

    // Helper method to isolate API call to MainActivity.getSystemService
    public static Object getSystemService(MainActivity activity, Class<?> serviceClass) {
        return activity.getSystemService(serviceClass);
    }
}
