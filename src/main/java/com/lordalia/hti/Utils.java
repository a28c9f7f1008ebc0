/*
 * Shared helpers for the app's activities. Network checks, digit normalisation, note display and
 * visitor defaults are plain static calls. The JSON posting works in two ways: JsonPostTask does
 * one blocking HTTP POST and gives back the body or null, and postJson runs it on a single-thread
 * pool and sends the result to the main thread through a callback. Callers such as SwitchUser also
 * submit JsonPostTask to their own executors and wait on the Future.
 */
package com.lordalia.hti;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.core.util.Consumer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class Utils {
    /**
     * Filled once in the static block and only read afterwards. It maps each of the ten Eastern
     * Arabic digit characters to the matching ASCII digit.
     */
    private static final Map<Character, Character> EASTERN_ARABIC_TO_ARABIC_MAP = new HashMap<>();
    private static final boolean verbose = true;

    static {
        EASTERN_ARABIC_TO_ARABIC_MAP.put('٠', '0');
        EASTERN_ARABIC_TO_ARABIC_MAP.put('١', '1');
        EASTERN_ARABIC_TO_ARABIC_MAP.put('٢', '2');
        EASTERN_ARABIC_TO_ARABIC_MAP.put('٣', '3');
        EASTERN_ARABIC_TO_ARABIC_MAP.put('٤', '4');
        EASTERN_ARABIC_TO_ARABIC_MAP.put('٥', '5');
        EASTERN_ARABIC_TO_ARABIC_MAP.put('٦', '6');
        EASTERN_ARABIC_TO_ARABIC_MAP.put('٧', '7');
        EASTERN_ARABIC_TO_ARABIC_MAP.put('٨', '8');
        EASTERN_ARABIC_TO_ARABIC_MAP.put('٩', '9');
    }
    //method to check for internet connection
    public static boolean isInternetConnectionAvailable(Context context) {
        // With no connectivity service the method falls through and returns false.
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // On API 23 and above the active network's transports decide the result. Older devices
            // use the connected state of the deprecated NetworkInfo instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = connectivityManager.getActiveNetwork();
                if (network != null) {
                    NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                    // Only Wi-Fi or cellular transport counts. A network that offers only another
                    // transport, such as Ethernet, gives false. With no active network the code
                    // falls through to the final false.
                    return capabilities != null &&
                            (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR));
                }
            } else {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                return networkInfo != null && networkInfo.isConnected(); // For older devices
            }
        }
        return false;
    }
    //method to convert eastern Arabic numerals to Arabic
    public static String convertEasternArabicToArabic(String input) {
        // Converts one character at a time and copies the rest unchanged, e.g. "٣٥a" becomes
        // "35a". A null input throws on toCharArray.
        StringBuilder result = new StringBuilder();
        for (char c : input.toCharArray()) {
            if (EASTERN_ARABIC_TO_ARABIC_MAP.containsKey(c)) {
                result.append(EASTERN_ARABIC_TO_ARABIC_MAP.get(c));
            } else {
                result.append(c); // Keep unchanged if it's not Eastern Arabic
            }
        }
        return result.toString();
    }

    /**
     * Only shows views. With an empty or missing note the text and both lines keep whatever
     * visibility they already had.
     */
    public static void setNote(
            TextView textView,
            View topLine,
            View bottomLine,
            SharedPreferences prefs,
            Context context
    ) {
        String note = prefs.getString(context.getString(R.string.note), "");
        if (!note.equals("")) {
            textView.setText(note);
            textView.setVisibility(View.VISIBLE);
            topLine.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds a random offset in [0, maxIdNumber) to the low 32 bits of the millisecond clock. The
     * cast and the addition both wrap, so the id can be negative. nextInt throws when maxIdNumber
     * is zero or less.
     */
    public static int getRandomNotificationId(int maxIdNumber) {
        // Get random number
        Random random = new Random();
        int randomNumber = random.nextInt(maxIdNumber);
        // Get current time in milliseconds
        long timestamp = System.currentTimeMillis();
        // Convert timestamp to int before adding
        return (int)(timestamp) + randomNumber;
    }

    public static void saveVisitorFieldsToSharedPreferences(Context context, SharedPreferences prefs) {
        // All fields go through one editor and one apply, so they are committed together.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(
                context.getString(R.string.user_type_code),
                context.getString(R.string.visitor_type_code_value)
        );
        editor.putString(
                context.getString(R.string.user_full_name),
                context.getString(R.string.visitor_fullname_value)
        );
        // The account fields are set to empty strings rather than removed, so later reads get ""
        // instead of their own defaults.
        editor.putString(
                context.getString(R.string.username),
                ""
        );
        editor.putString(
                context.getString(R.string.password),
                ""
        );
        editor.putString(
                context.getString(R.string.major),
                ""
        );
        editor.putString(
                context.getString(R.string.year),
                ""
        );
        editor.putString(
                context.getString(R.string.user_type),
                context.getString(R.string.visitor_type_value)
        );
        // Clearing the first-launch flag marks setup as done for the visitor.
        editor.putBoolean(
                context.getString(R.string.first_launch),
                false
        );
        editor.apply();
    }
    /**
     * Posts the JSON body on a pool thread and returns at once. The reply, or null when none came,
     * is handed to onReply on the activity's main thread.
     */
    static void postJson(Activity activity, String jsonRequest, String serverUrl, Consumer<String> onReply) {
        // One thread makes the two submitted tasks run in order. The waiting task starts only
        // after the POST task has finished, so it never blocks the thread the POST needs.
        ExecutorService executor = Executors.newFixedThreadPool(1);
        Future<String> future = executor.submit(new JsonPostTask(jsonRequest, serverUrl));
        // get() waits on the pool's own thread, after the request. The pool finishes its two
        // tasks, then shuts down.
        executor.execute(() -> {
            try {
                String response = future.get();
                // JsonPostTask turns its own failures into null, so onReply usually runs, with
                // null for a non-200 status or an I/O error.
                activity.runOnUiThread(() -> onReply.accept(response));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        executor.shutdown();
    }

    /**
     * A single HTTP POST of a JSON string. It returns the response body for status 200 and null
     * otherwise, and it never throws out of call.
     */
    static class JsonPostTask implements Callable<String> {
        private final String jsonRequest;
        private final String serverUrl;

        public JsonPostTask(String jsonRequest, String serverUrl) {
            this.jsonRequest = jsonRequest;
            this.serverUrl = serverUrl;
        }

        @Override
        public String call() throws Exception {
            try {
                URL url = new URL(serverUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Input and output are both enabled because the body is written first and the
                // reply is read on the same connection.
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                // Write the JSON request
                OutputStream os = conn.getOutputStream();
                OutputStreamWriter writer = new OutputStreamWriter(os, StandardCharsets.UTF_8);
                writer.write(jsonRequest);
                writer.flush();
                // The writer is flushed and closed before the response code is requested, so the
                // full body is sent before the request completes.
                writer.close();
                os.close();
                // Read the response
                int responseCode = conn.getResponseCode();
                // Only exactly 200 counts as success. Any other status, including other 2xx codes,
                // gives null without reading the body.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)
                    );
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // readLine drops line breaks, so a body made of lines "a" and "b" is
                        // returned as "ab".
                        response.append(line);
                    }
                    reader.close();
                    conn.disconnect();
                    return response.toString();
                } else {
                    conn.disconnect();
                    return null;
                }
            } catch (Exception e) {
                // Malformed URLs, connection errors and read errors all give null, so the Future
                // never completes with an exception from this task.
                e.printStackTrace();
                return null;
            }
        }
    }
}
