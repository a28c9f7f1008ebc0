/*
 * Runs the app's entry screen in one of two modes, chosen by a stored first-launch flag: an
 * institution login form, or a menu of buttons once an institution is stored. On the login path it
 * wipes stored preferences except the two tokens and posts the typed institution id through
 * Utils.postJson. On a successful JSON reply it saves the institution's links and opens
 * UserTypeSelection. On the menu path each button builds a URL from values in prefs (token, user
 * type code, username, institution id, stored links) and opens it externally or in the Web
 * activity; some buttons are limited to students, teachers or a non-test institution. The menu
 * path also posts the push token and user details when the stored flags or saved version code are
 * out of date, and logout sets the first-launch flag again and restarts this activity.
 */
package com.lordalia.hti;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.bumptech.glide.Glide;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Request code passed to requestPermission for the notification permission, both directly and
     * through the explanation dialog.
     */
    private static final int POST_NOTIFICATIONS_REQUEST_CODE = 200;
    /**
     * Default shared preferences, assigned first in onCreate. Every listener, callback and
     * response handler below reads and writes through it, so it must be set before any view
     * listener can run.
     */
    private SharedPreferences prefs;

    @Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Done on every launch and before either path, so the channel id exists whichever screen
        // ends up shown.
        createNotificationChannel(getString(R.string.default_notification_channel_id));
        promptToEnableNotifications();

        // The default true means a fresh install, with no flag stored yet, goes to the login form.
        if (prefs.getBoolean(getString(R.string.first_launch), true)) {
            setContentView(R.layout.login_institution);
            getWindow().setBackgroundDrawableResource(R.drawable.background2);

            // Clear all data except fcmToken and MINassaToken
            SharedPreferences.Editor editor = prefs.edit();
            // Both tokens are read before the clear. For example, an fcmToken "abc" survives while
            // the institution id and links are dropped. A token that was never stored comes back
            // as the empty string and is written back as such.
            String fcmToken = prefs.getString(getString(R.string.fcm_token), "");
            String minassaToken = prefs.getString(getString(R.string.minassa_token), "");
            editor.clear().apply();
            // The same editor is reused after its first apply. This second apply writes only these
            // two keys back into the now empty preferences.
            editor.putString(getString(R.string.fcm_token), fcmToken);
            editor.putString(getString(R.string.minassa_token), minassaToken);
            editor.apply();

            final Button loginInstitutionButton = findViewById(R.id.loginInstitution);
            // Checks connectivity first, then reads the field, and posts only a non-empty id. Each
            // failing check shows a Toast and returns without sending anything.
            loginInstitutionButton.setOnClickListener(loginInstitutionView -> {
                // Checking if device connected to internet or not
                if (!Utils.isInternetConnectionAvailable(MainActivity.this)) {
                    Toast.makeText(MainActivity.this, getString(R.string.internet_connection_issue), Toast.LENGTH_LONG).show();
                    return;
                }
                EditText institutionIdInsertText = findViewById(R.id.institutionIdInsertText);
                // Eastern Arabic digits typed in the field are converted by Utils before the empty
                // check, so both the check and the request use the converted text.
                String institutionId = Utils.convertEasternArabicToArabic(institutionIdInsertText.getText().toString());

                // Only the exact empty string is rejected; an id made of spaces is sent to the
                // server as typed.
                if (institutionId.equals("")) {
                    Toast.makeText(MainActivity.this, getString(R.string.enter_institution_id), Toast.LENGTH_LONG).show();
                    return;
                }
                loginInstitution(institutionId);
            });
        } else {
            // Menu path. Everything below reads values stored earlier by
            // handleLoginInstitutionResponse and the user screens, using resource defaults
            // wherever a key is absent.
            setContentView(R.layout.activity_main);
            // Writes a fixed string resource under this key each time the menu path runs.
            prefs.edit().putString(getString(R.string.anime), getString(R.string.naruto)).apply();
            TextView instituteNameTextView = findViewById(R.id.instituteNameMain);
            // Falls back to the app name when no institution name is stored.
            String instituteName = prefs.getString(getString(R.string.institution_name), getString(R.string.app_name));
            String branchName = prefs.getString(getString(R.string.branch_name), "").trim();
            // The branch is appended only if, after trimming, it is non-empty and not the literal
            // word null. For example, institution "A" with branch " B " shows "A" followed by the
            // separator and "B", while branch "null" shows just "A".
            if (!branchName.isEmpty() && !branchName.equals("null")) {
                instituteName += " - فرع " + branchName;
            }

            instituteNameTextView.setText(instituteName);

            TextView fullNameTextView = findViewById(R.id.userFullnameMain);
            fullNameTextView.setText(prefs.getString(getString(R.string.user_full_name), getString(R.string.visitor_fullname_value)));

            // Hands the note view and its two line views to Utils.setNote, together with prefs.
            Utils.setNote(findViewById(R.id.noteMain), findViewById(R.id.noteMainTopLine), findViewById(R.id.noteMainBottomLine), prefs, this);

            // Load the institution logo, falling back to the default base URL
            String logoLink = prefs.getString(getString(R.string.logo_link), "");
            String logoBaseUrl = prefs.getString(getString(R.string.logo_base_url), "");
            // An empty stored base URL, including one never saved, switches to the default base,
            // and the logo path is appended either way. For example, an empty base with link
            // "x.png" gives the default base followed by "x.png".
            String logoUrl = (logoBaseUrl.isEmpty() ? getString(R.string.default_logo_base_url) : logoBaseUrl) + logoLink;
            ImageView logoImageView = findViewById(R.id.logoMain);
            // Glide shows the bundled drawable while loading and the same drawable if the load
            // fails, so an empty or unreachable logo URL still leaves an image in place.
            Glide.with(this).load(logoUrl).placeholder(R.drawable.pokeschool).error(R.drawable.pokeschool).into(logoImageView);

            // Set app version to its layout
            TextView appVersionTextView = findViewById(R.id.app_version);
            // This default text remains only if the package lookup throws. Otherwise it is
            // replaced by "Version " plus versionName.
            appVersionTextView.setText(getString(R.string.default_app_version_name));
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                String version = pInfo.versionName;
                appVersionTextView.setText("Version " + version);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            /*  LOGOUT  */

            final ImageView logoutImageView = findViewById(R.id.logoutButton);
            // The logout icon and the back button both only open the confirmation dialog; nothing
            // is changed until the user confirms.
            logoutImageView.setOnClickListener(view -> logoutAlertMessage());
            final Button backButton = findViewById(R.id.backMain);
            backButton.setOnClickListener(view -> logoutAlertMessage());

            /*  API Buttons  */

            // Data Button
            final ImageView dataButton = findViewById(R.id.dataButton);
            dataButton.setOnClickListener(dataButtonView -> {
                // Fixed URL from resources, opened with ACTION_VIEW so the system picks an
                // external app.
                Uri dataWebpage = Uri.parse(getString(R.string.data_url));
                Intent dataOnlineWebIntent = new Intent(Intent.ACTION_VIEW, dataWebpage);
                startActivity(dataOnlineWebIntent);
            });

            // Online Button
            final ImageView onlineButton = findViewById(R.id.onlineButton);
            onlineButton.setOnClickListener(onlineButtonView -> {
                // Query values are joined as stored. For example, token t, type code s and
                // institution 5 give the agenda link followed by
                // ?token=t&type=s&schoolid=5&goto=live. A missing token or institution id leaves
                // its value empty.
                String parameters = "token=" + prefs.getString(getString(R.string.minassa_token), "")
                        + "&type=" + prefs.getString(getString(R.string.user_type_code), getString(R.string.visitor_type_code_value))
                        + "&schoolid=" + prefs.getString(getString(R.string.institution_id), "")
                        + "&goto=live";
                // If no agenda link was saved, the error resource value becomes the base, and the
                // intent is still fired with it in front of the query.
                String webpageUrl = prefs.getString(getString(R.string.agenda_link), getString(R.string.error_value)) + "?" + parameters;
                Uri webpage = Uri.parse(webpageUrl);
                Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(webIntent);
            });

            // Agenda Button
            final ImageView agendaButton = findViewById(R.id.agendaButton);
            agendaButton.setOnClickListener(agendaButtonView -> {
                // Same query as the online button except goto=agenda. The stored agenda link is
                // the shared base for the online, agenda, absence and billing pages, which differ
                // only in goto.
                String parameters = "token=" + prefs.getString(getString(R.string.minassa_token), "")
                        + "&type=" + prefs.getString(getString(R.string.user_type_code), getString(R.string.visitor_type_code_value))
                        + "&schoolid=" + prefs.getString(getString(R.string.institution_id), "")
                        + "&goto=agenda";
                String webpageUrl = prefs.getString(getString(R.string.agenda_link), getString(R.string.error_value)) + "?" + parameters;
                Uri webpage = Uri.parse(webpageUrl);
                Intent agendaIntent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(agendaIntent);
            });

            // Director Button (Results of students)
            final ImageView directorButton = findViewById(R.id.directorButton);
            directorButton.setOnClickListener(directorButtonView -> {
                // Unlike the agenda-style buttons, this query adds the username as id and omits
                // goto, and its base is a fixed resource URL rather than a stored link.
                String parameters = "type=" + prefs.getString(getString(R.string.user_type_code), getString(R.string.visitor_type_code_value))
                        + "&id=" + prefs.getString(getString(R.string.username), "")
                        + "&schoolid=" + prefs.getString(getString(R.string.institution_id), "")
                        + "&token=" + prefs.getString(getString(R.string.minassa_token), "");
                String webpageUrl = getString(R.string.institution_results_url) + "?" + parameters;
                Uri webpage = Uri.parse(webpageUrl);
                Intent directorIntent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(directorIntent);
            });

            // News Button
            final ImageView newsButton = findViewById(R.id.newsButton);
            newsButton.setOnClickListener(newsButtonView -> {
                // Opens the in-app News screen, telling it which news type to show through the
                // news_type extra.
                Intent intent = new Intent(getApplicationContext(), News.class);
                intent.putExtra(getString(R.string.news_type), getString(R.string.news_type_value));
                startActivity(intent);
            });

            // Absence Button
            final ImageView absenceButton = findViewById(R.id.absenceButton);
            absenceButton.setOnClickListener(absenceButtonView -> {
                String parameters = "token=" + prefs.getString(getString(R.string.minassa_token), "")
                        + "&type=" + prefs.getString(getString(R.string.user_type_code), getString(R.string.visitor_type_code_value))
                        + "&schoolid=" + prefs.getString(getString(R.string.institution_id), "")
                        + "&goto=absence";
                String webpageUrl = prefs.getString(getString(R.string.agenda_link), getString(R.string.error_value)) + "?" + parameters;
                Uri webpage = Uri.parse(webpageUrl);
                Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(webIntent);
            });

            // Home Button
            final ImageView homeButton = findViewById(R.id.homeButton);
            homeButton.setOnClickListener(homeButtonView -> {
                // Opens the stored home link inside the Web activity rather than an external app.
                // The URL travels in the web_intent_url extra, which every Web launch in this
                // class uses.
                Intent intent = new Intent(getApplicationContext(), Web.class);
                intent.putExtra(getString(R.string.web_intent_url), prefs.getString(getString(R.string.home_link), getString(R.string.error_value)));
                startActivity(intent);
            });

            // Facebook Button
            final ImageView facebookButton = findViewById(R.id.facebookButton);
            facebookButton.setOnClickListener(facebookButtonView -> {
                // Opens the stored facebook_link externally; when none is stored, Uri.parse
                // receives the error resource value instead.
                Uri facebookPage = Uri.parse(prefs.getString(getString(R.string.facebook_link), getString(R.string.error_value)));
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW, facebookPage);
                startActivity(facebookIntent);
            });

            // Vacations Button
            final ImageView vacationsButton = findViewById(R.id.vacationsButton);
            vacationsButton.setOnClickListener(vacationsButtonView -> {
                Intent intent = new Intent(getApplicationContext(), Web.class);
                // Fixed resource URL shown in the Web activity; no user or institution values are
                // added.
                intent.putExtra(getString(R.string.web_intent_url), getString(R.string.vacations_url));
                startActivity(intent);
            });

            // Educational Network Button
            final ImageView educationalNetworkButton = findViewById(R.id.edulbButton);
            educationalNetworkButton.setOnClickListener(educationalNetworkButtonView -> {
                Intent intent = new Intent(getApplicationContext(), Web.class);
                // Like the vacations button, a fixed resource URL opened in the Web activity.
                intent.putExtra(getString(R.string.web_intent_url), getString(R.string.edulbnet_url));
                startActivity(intent);
            });

            // Teaching Program Button
            final ImageView teachingProgramButton = findViewById(R.id.teachingProgramButton);
            teachingProgramButton.setOnClickListener(teachingProgramView -> {
                // Sends type, username and institution id but no token, and opens the page inside
                // the Web activity.
                String parameters = "type=" + prefs.getString(getString(R.string.user_type_code), getString(R.string.visitor_type_code_value))
                        + "&id=" + prefs.getString(getString(R.string.username), "")
                        + "&schoolid=" + prefs.getString(getString(R.string.institution_id), "");
                String webpageUrl = getString(R.string.teaching_program_url) + "?" + parameters;
                Intent intent = new Intent(getApplicationContext(), Web.class);
                intent.putExtra(getString(R.string.web_intent_url), webpageUrl);
                startActivity(intent);
            });

            // Behavior Button
            final ImageView behaviorButton = findViewById(R.id.behaviorButton);
            behaviorButton.setOnClickListener(behaviorButtonView -> {
                // Same three parameters as the teaching program button, appended to the behavior
                // base URL.
                String parameters = "type=" + prefs.getString(getString(R.string.user_type_code), getString(R.string.visitor_type_code_value))
                        + "&id=" + prefs.getString(getString(R.string.username), "")
                        + "&schoolid=" + prefs.getString(getString(R.string.institution_id), "");
                String webpageUrl = getString(R.string.behavior_url) + "?" + parameters;
                Intent intent = new Intent(getApplicationContext(), Web.class);
                intent.putExtra(getString(R.string.web_intent_url), webpageUrl);
                startActivity(intent);
            });

            // Activities Button
            final ImageView activitiesButton = findViewById(R.id.activitiesButton);
            activitiesButton.setOnClickListener(activitiesButtonView -> {
                // Only the institution id is sent, under the name id rather than schoolid.
                String parameters = "id=" + prefs.getString(getString(R.string.institution_id), "");
                String webpageUrl = getString(R.string.activities_url) + "?" + parameters;
                Intent intent = new Intent(getApplicationContext(), Web.class);
                intent.putExtra(getString(R.string.web_intent_url), webpageUrl);
                startActivity(intent);
            });

            // Results Button (Certificate)
            final ImageView resultsButton = findViewById(R.id.resultsButton);
            // The user type is read once, when the listener is chosen, not at click time. A type
            // changed on another screen takes effect only when this activity is created again.
            if (prefs.getString(getString(R.string.user_type_code), getString(R.string.visitor_type_code_value)).equals(getString(R.string.student_type_code_value))) {
                resultsButton.setOnClickListener(resultsButtonView -> {
                    // Builds the certificate page query from username, institution id and token,
                    // based on the stored certificate link.
                    String parameters = "id=" + prefs.getString(getString(R.string.username), "")
                            + "&schoolid=" + prefs.getString(getString(R.string.institution_id), "")
                            + "&token=" + prefs.getString(getString(R.string.minassa_token), "");
                    String webpageUrl = prefs.getString(getString(R.string.certificate_link), getString(R.string.error_value)) + "?" + parameters;
                    Intent intent = new Intent(getApplicationContext(), Web.class);
                    intent.putExtra(getString(R.string.web_intent_url), webpageUrl);
                    startActivity(intent);
                });
            } else {
                resultsButton.setOnClickListener(userTypeErrorView -> Toast.makeText(MainActivity.this, getString(R.string.student_only_webpage), Toast.LENGTH_LONG).show());
            }
            
            // Accounting Button
            final ImageView accountingButton = findViewById(R.id.accountingButton);
            // Same student-only gate as the results button; other user types get a Toast instead
            // of the billing page.
            if (prefs.getString(getString(R.string.user_type_code), getString(R.string.visitor_type_code_value)).equals(getString(R.string.student_type_code_value))) {
                accountingButton.setOnClickListener(accountingButtonView -> {
                    String parameters = "token=" + prefs.getString(getString(R.string.minassa_token), "")
                            + "&type=" + prefs.getString(getString(R.string.user_type_code), getString(R.string.visitor_type_code_value))
                            + "&schoolid=" + prefs.getString(getString(R.string.institution_id), "")
                            + "&goto=billing";
                    String webpageUrl = prefs.getString(getString(R.string.agenda_link), getString(R.string.error_value)) + "?" + parameters;
                    Uri webpage = Uri.parse(webpageUrl);
                    Intent accountingIntent = new Intent(Intent.ACTION_VIEW, webpage);
                    startActivity(accountingIntent);
                });
            } else {
                accountingButton.setOnClickListener(userTypeErrorView -> Toast.makeText(MainActivity.this, getString(R.string.student_only_webpage), Toast.LENGTH_LONG).show());
            }
            
            // Teacher Button
            final ImageView teacherButton = findViewById(R.id.teacherButton);
            if (prefs.getString(getString(R.string.user_type_code), getString(R.string.visitor_type_code_value)).equals(getString(R.string.teacher_type_code_value))) {
                teacherButton.setOnClickListener(teacherButtonView -> {
                    // The username is sent twice, as tchid and as id. The type default is empty
                    // because only the teacher code can reach this listener.
                    String parameters = "tchid=" + prefs.getString(getString(R.string.username), "")
                            + "&type=" + prefs.getString(getString(R.string.user_type_code), "")
                            + "&id=" + prefs.getString(getString(R.string.username), "")
                            + "&schoolid=" + prefs.getString(getString(R.string.institution_id), "")
                            + "&token=" + prefs.getString(getString(R.string.minassa_token), "");
                    String webpageUrl = prefs.getString(getString(R.string.administration_link), getString(R.string.error_value)) + "?" + parameters;
                    Intent intent = new Intent(getApplicationContext(), Web.class);
                    intent.putExtra(getString(R.string.web_intent_url), webpageUrl);
                    startActivity(intent);
                });
            } else {
                teacherButton.setOnClickListener(userTypeErrorView -> Toast.makeText(MainActivity.this, getString(R.string.teacher_only_webpage), Toast.LENGTH_LONG).show());
            }

            // Majors Button
            final ImageView majorsButton = findViewById(R.id.majorsButton);
            // With no stored institution id, the default is the test id, so the comparison is
            // true. As a result, both the test institution and an unset id get only the Toast.
            if (prefs.getString(getString(R.string.institution_id), getString(R.string.test_institution_id)).equals(getString(R.string.test_institution_id))) {
                majorsButton.setOnClickListener(majorsButtonView
                        -> Toast.makeText(MainActivity.this, getString(R.string.valid_institution_only_webpage), Toast.LENGTH_LONG).show());
            } else {
                majorsButton.setOnClickListener(majorsView -> {
                    Intent intent = new Intent(getApplicationContext(), Web.class);
                    intent.putExtra(getString(R.string.web_intent_url), prefs.getString(getString(R.string.subjects_link), getString(R.string.error_value)));
                    // When no subjects link is stored, the certificate link replaces the URL set
                    // just above, because a second putExtra with the same key overwrites the
                    // first.
                    if (prefs.getString(getString(R.string.subjects_link), getString(R.string.error_value))
                            .equals(getString(R.string.error_value))) {
                        intent.putExtra(getString(R.string.web_intent_url), prefs.getString(getString(R.string.certificate_link), getString(R.string.error_value)));
                    }
                    startActivity(intent);
                });
            }

            // Register Button
            final ImageView registerButton = findViewById(R.id.registerButton);
            // Same test-institution gate as the majors button, guarding the stored registration
            // link.
            if (prefs.getString(getString(R.string.institution_id), getString(R.string.test_institution_id)).equals(getString(R.string.test_institution_id))) {
                registerButton.setOnClickListener(registerButtonView
                        -> Toast.makeText(MainActivity.this, getString(R.string.valid_institution_only_webpage), Toast.LENGTH_LONG).show());
            } else {
                registerButton.setOnClickListener(registerView -> {
                    Intent intent = new Intent(getApplicationContext(), Web.class);
                    intent.putExtra(getString(R.string.web_intent_url), prefs.getString(getString(R.string.registration_link), getString(R.string.error_value)));
                    startActivity(intent);
                });
            }
            
            /* OTHER BUTTONS */

            // Add User To SharedPreferences Button
            final ImageView addUserButton = findViewById(R.id.addUserButton);
            // AddUser and SwitchUser are started without extras; they work from the shared
            // preferences themselves.
            addUserButton.setOnClickListener(addUserView -> {
                Intent i = new Intent(getApplicationContext(), AddUser.class);
                startActivity(i);
            });

            // Switch User Button
            final ImageView switchUserButton = findViewById(R.id.switchUserButton);
            switchUserButton.setOnClickListener(v -> {
                Intent i = new Intent(getApplicationContext(), SwitchUser.class);
                startActivity(i);
            });

            /*  SEND DETAILS TO SERVER  */
            String currentAppVersion = "-1";
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                // Uses the integer versionCode, not versionName, so any new build number makes the
                // comparison below fail and triggers a resend.
                currentAppVersion = String.valueOf(pInfo.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            boolean isCurrentAppVersionEqualToDatabaseAppVersion
                    = currentAppVersion.equals(prefs.getString(getString(R.string.app_version), "-1"));

            boolean isFcmTokenRegistered = prefs.getBoolean(getString(R.string.is_fcm_token_registered_in_database), false);
            boolean isFcmTokenUpdated = prefs.getBoolean(getString(R.string.is_fcm_token_updated_in_database), false);
            String fcmToken = prefs.getString(getString(R.string.fcm_token), "");

            // Any one of three conditions triggers the send: the token was never registered, its
            // update flag is false (logout clears it), or the version code differs from the one
            // last sent. For example, after logout and a new login, the update flag is false, so
            // the send runs.
            if (!isFcmTokenRegistered || !isFcmTokenUpdated || !isCurrentAppVersionEqualToDatabaseAppVersion) {
                // Fallbacks such as "-1" and "User NAME" are sent as-is when the user fields were
                // never stored.
                String username = prefs.getString(getString(R.string.username), "-1");
                String userFullName = prefs.getString(getString(R.string.user_full_name), "User NAME");
                String userType = prefs.getString(getString(R.string.user_type_code), getString(R.string.visitor_type_code_value));
                String institutionId = prefs.getString(getString(R.string.institution_id), "-1");
                String branchId = prefs.getString(getString(R.string.branch_id), "");
                String sectionId = prefs.getString(getString(R.string.section_id), "");

                updateFcmTokenInServer(fcmToken, username, userFullName, userType, currentAppVersion, institutionId
                        , branchId, sectionId);
                // Saved when the request is started, not when the reply arrives. A retry on a
                // later launch then depends on the two token flags, which only a success reply
                // sets.
                prefs.edit().putString(getString(R.string.app_version), currentAppVersion).apply();
            }
        }
    }

    /**
     * These lifecycle overrides only call through to the superclass and add no behaviour.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void createNotificationChannel(String channelId) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.default_notification_channel_name);
            String description = getString(R.string.default_notification_channel_description);
            // Default importance is fixed at channel creation, because the system keeps the first
            // importance it sees for an id.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void promptToEnableNotifications() {
        // For Android 13 devices, prompt the user to enable notifications
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            askForNotificationPermission();
        }
    }

    private void askForNotificationPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(
                this, Manifest.permission.POST_NOTIFICATIONS);
        // Does nothing when the permission is already granted. Otherwise the rationale check
        // decides between showing the explanation dialog first and requesting the permission
        // directly.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.POST_NOTIFICATIONS)) {
                showExplanation(Manifest.permission.POST_NOTIFICATIONS,
                        POST_NOTIFICATIONS_REQUEST_CODE);
            } else {
                requestPermission(Manifest.permission.POST_NOTIFICATIONS,
                        POST_NOTIFICATIONS_REQUEST_CODE);
            }
        }
    }

    /**
     * The dialog's only button makes the request. Dismissing it any other way skips the request
     * until the prompt runs again on the next creation.
     */
    private void showExplanation(String permission, final int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("تفعيل الإشعارات لتطبيق PokeSchool")
                .setMessage("إن خدمة الإشعارات لتطبيق PokeSchool ليست مفعّلة بعد. " +
                        "من أجل الحصول على خدمة أفضل مع تطبيق PokeSchool والحصول على آخر الأخبار والمستجدات، ننصح بتفعيلها.")
                .setPositiveButton(android.R.string.ok, (dialog, id) -> requestPermission(permission, requestCode));
        builder.create().show();
    }

    private void requestPermission(String permissionName, int permissionRequestCode) {
        // Requests a single permission. The system dialog and its result come back asynchronously,
        // after onCreate has carried on.
        ActivityCompat.requestPermissions(this,
                new String[]{permissionName}, permissionRequestCode);
    }

    /**
     * Sends the token and user details as one JSON body. It returns at once; the reply is handled
     * on the main thread when it arrives.
     */
    private void updateFcmTokenInServer(String fcmToken, String username, String fullName,
                                        String userType, String currentAppVersion, String institutionId,
                                        String branchId, String sectionId) {
        // Field names come from the same string resources used as preference keys, so the body
        // uses the stored key names. Note that fullName is sent under the user_first_name key.
        JSONObject jsonObject = new JSONObject();

        // Target is the default server base URL followed by the token endpoint file name.
        String targetUrl = getString(R.string.server_uri_default) + getString(R.string.send_token_to_server_filename);

        try {
            jsonObject.put(getString(R.string.fcm_token), fcmToken);
            jsonObject.put(getString(R.string.username), username);
            jsonObject.put(getString(R.string.user_first_name), fullName);
            jsonObject.put(getString(R.string.user_type_code), userType);
            jsonObject.put(getString(R.string.app_version), currentAppVersion);
            jsonObject.put(getString(R.string.institution_id), institutionId);
            jsonObject.put(getString(R.string.branch_id), branchId);
            jsonObject.put(getString(R.string.section_id), sectionId);
        } catch (JSONException e) {
            // If a put fails, the trace is logged and the partly filled object is still sent
            // below.
            e.printStackTrace();
        }

        // The result is handled on the main thread, which is why the Toast below can be shown
        // directly.
        Utils.postJson(this, jsonObject.toString(), targetUrl, result -> {
            // A null result is treated as no reply and only shows the connection Toast; the flags
            // stay unchanged, so the send runs again on a later launch.
            if (result != null) {
                handleFcmTokenUpdateResponse(result);
            } else {
                Toast.makeText(MainActivity.this, R.string.internet_connection_issue, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void handleFcmTokenUpdateResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            // getBoolean throws if success is missing or not a boolean. That lands in the catch,
            // so neither flag is set and the send happens again on the next launch.
            if (jsonObject.getBoolean(getString(R.string.success))) {
                // Both flags are set together, so the next launch skips the send unless the
                // version code changes or logout clears the update flag.
                prefs.edit().putBoolean(getString(R.string.is_fcm_token_registered_in_database), true).apply();
                prefs.edit().putBoolean(getString(R.string.is_fcm_token_updated_in_database), true).apply();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /* LOGOUT */

    private void logoutAlertMessage() {
        // Only the positive button acts. It leaves all stored data in place apart from the two
        // flags; the new MainActivity then sees first_launch as true, and its login path clears
        // everything except the tokens.
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean(getString(R.string.first_launch), true);
                    // Clearing the update flag makes the next menu launch resend the token with
                    // the newly selected user's details.
                    editor.putBoolean(getString(R.string.is_fcm_token_updated_in_database), false);
                    editor.apply();
                    // Starting a fresh instance re-runs onCreate, which now takes the login path.
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    // The logged-in menu is closed, so back does not return to it.
                    finish();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage(R.string.confirm_logout).setPositiveButton(R.string.yes_ar, dialogClickListener)
                .setNegativeButton(R.string.no_ar, dialogClickListener).show();
    }

    /**
     * Send connection request to server to login.
     */
    private void loginInstitution(String institutionId) {
        // Body holds only the institution id, under the institution_id resource key.
        JSONObject jsonObject = new JSONObject();

        // Get target URL for login
        String targetUrl = getString(R.string.server_uri_default) + getString(R.string.institution_login_filename);

        try {
            jsonObject.put(getString(R.string.institution_id), institutionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Same reply handling as the token update: a non-null body is parsed, and null shows the
        // connection Toast.
        Utils.postJson(this, jsonObject.toString(), targetUrl, result -> {
            if (result != null) {
                handleLoginInstitutionResponse(result);
            } else {
                Toast.makeText(MainActivity.this, R.string.internet_connection_issue, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Handle result of institution login.
     */
    private void handleLoginInstitutionResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getBoolean and getString throw if success or message is missing. A reply without a
            // message is therefore handled like a parse failure: nothing is saved, no Toast is
            // shown, and only a trace is logged.
            boolean success = jsonObject.getBoolean(getString(R.string.success));
            String message = jsonObject.getString(getString(R.string.message));

            if (success) {
                SharedPreferences.Editor editor = prefs.edit();
                // Every field below must be present in the reply. One missing field throws before
                // apply, so the editor's pending changes are dropped and none of these fields are
                // stored.
                editor.putString(getString(R.string.institution_id), jsonObject.getString(getString(R.string.institution_id)));
                editor.putString(getString(R.string.institution_name), jsonObject.getString(getString(R.string.institution_name)));
                editor.putString(getString(R.string.home_link), jsonObject.getString(getString(R.string.home_link)));
                editor.putString(getString(R.string.about_link), jsonObject.getString(getString(R.string.about_link)));
                editor.putString(getString(R.string.registration_link), jsonObject.getString(getString(R.string.registration_link)));
                editor.putString(getString(R.string.administration_link), jsonObject.getString(getString(R.string.administration_link)));
                editor.putString(getString(R.string.subjects_link), jsonObject.getString(getString(R.string.subjects_link)));
                editor.putString(getString(R.string.facebook_link), jsonObject.getString(getString(R.string.facebook_link)));
                editor.putString(getString(R.string.logo_base_url), jsonObject.getString(getString(R.string.logo_base_url)));
                editor.putString(getString(R.string.logo_link), jsonObject.getString(getString(R.string.logo_link)));
                editor.putString(getString(R.string.institution_acronym), jsonObject.getString(getString(R.string.institution_acronym)));
                editor.putString(getString(R.string.agenda_link), jsonObject.getString(getString(R.string.agenda_link)));
                editor.putString(getString(R.string.certificate_link), jsonObject.getString(getString(R.string.certificate_link)));
                editor.apply();
                // Called after the institution fields are applied. UserTypeSelection is then
                // started without finishing this activity, so it stays in the back stack.
                Utils.saveVisitorFieldsToSharedPreferences(this, prefs);
                Intent intent = new Intent(getApplicationContext(), UserTypeSelection.class);
                startActivity(intent);
            } else {
                // Shows the server's message under a fixed failure line; nothing is stored, and
                // the user can submit again.
                Toast.makeText(MainActivity.this, "Login failed\n" + message, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
