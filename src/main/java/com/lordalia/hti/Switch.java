/*
 * Shows the accounts linked to this device in a table and lets the user switch to one of them or
 * delete it. onCreate reads the school ID, user string and token from the default shared
 * preferences and, when a network is available, starts accountsAccess. On success, that task fills
 * the parallel arrays, and fillTable then builds one clickable row per account. A row tap opens
 * alertMessage, which either starts accountLoginAccess with that row's stored credentials or goes
 * through deleteAlertMessage to accountDeleteAccess. A successful login rewrites many shared
 * preference keys and opens Check, while a successful delete starts this activity again to reload
 * the list.
 */
package com.lordalia.hti;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Switch extends AppCompatActivity {

    /**
     * userCount is the number of account rows built by fillTable and the length of every parallel
     * array. As a field it is 0 until accountsAccess succeeds. selectedUser is set to the tapped
     * row index just before a login or delete task is started.
     */
    private int userCount, selectedUser = 0;
    /**
     * Parallel arrays indexed by row position, so element i of each array describes the same
     * account. They are filled from the response keys ID, P, N, SID, SN and T suffixed with i+1,
     * and stay null until accountsAccess succeeds.
     */
    private String[] ids, passwords, names, schoolIds, schoolNames, types;
    private SharedPreferences prefs;
    /**
     * Holds the password of the last login the server accepted; it is written from
     * accountLoginAccess on its background thread.
     */
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.switch_user);

        // The default shared preferences are the store shared with the rest of the app. onCreate
        // reads the name, ID, userString and token keys from it, and a successful login overwrites
        // many of them.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        ((TextView)findViewById(R.id.usernameSwitch)).setText(prefs.getString("name", "زائر"));

        // Starts MainActivity as a new screen; finish is not called, so this activity stays in the
        // back stack.
        findViewById(R.id.backSwitch).setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
        }});

        findViewById(R.id.addUserSwitch).setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
            Intent intent = new Intent(getApplicationContext(), AddUser.class);
            startActivity(intent);
        }});

        // Check if there is network connection
        if(!isOnline(this)) {
            // Without a connection no request is sent, so the arrays stay null and the table is
            // never built.
            Toast.makeText(this, "No network connection.", Toast.LENGTH_LONG).show();
        } else {

            // Each key falls back to the literal "error" when absent, and that value is sent to
            // the server unchanged.
            String schoolid = prefs.getString("ID", "error");
            String stdid = prefs.getString("userString", "error");
            String token = prefs.getString("token", "error");

            // call AsyncTask to get user accounts that belong to this mobile.
            new accountsAccess().execute(schoolid, stdid, token);
        }

    }

    /**
     * Returns true only when an active network exists and is connected or connecting. A null
     * NetworkInfo, as when no network is active, gives false.
     */
    private boolean isOnline(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo =  conMgr.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    /**
     * Builds the table from the parallel arrays, so it must run only after accountsAccess has
     * filled them and set userCount. It appends one header row, then one row per account with the
     * school name on the start side and the account name centred.
     */
    private void fillTable() {

        TableLayout table = findViewById(R.id.childUsersTableLayout);

        TableRow headerRow = new TableRow(this);

            TextView institutionHeader = new TextView(this);
            institutionHeader.setText("المؤسسة");
            institutionHeader.setTextColor(Color.YELLOW);
            institutionHeader.setGravity(Gravity.START);
            institutionHeader.setPadding(10, 10, 10, 10);
            institutionHeader.setTextSize(27);
            headerRow.addView(institutionHeader);

            TextView nameHeader = new TextView(this);
            nameHeader.setText("الإسم");
            nameHeader.setTextColor(Color.YELLOW);
            nameHeader.setGravity(Gravity.CENTER);
            nameHeader.setPadding(10, 10, 10, 10);
            nameHeader.setTextSize(27);
            headerRow.addView(nameHeader);

        // Rows are appended to whatever the layout already holds, so each call adds another header
        // and another set of rows.
        table.addView(headerRow);

        // The loop bound is userCount, which equals each array's length, so every index stays in
        // range. With userCount 0 only the header row is shown.
        for(int counter = 0; counter < userCount; counter++) {

            TableRow row = new TableRow(this);

            TextView temp = new TextView(this);
            temp.setText(schoolNames[counter]);
            temp.setTextColor(Color.WHITE);
            temp.setGravity(Gravity.START);
            temp.setPadding(10,10,10,10);
            temp.setTextSize(18);
            row.addView(temp);

            temp = new TextView(this);
            temp.setText(names[counter]);
            temp.setTextColor(Color.WHITE);
            temp.setGravity(Gravity.CENTER);
            temp.setPadding(10,10, 10, 10);
            temp.setTextSize(18);
            row.addView(temp);

            row.setClickable(true);
            // The row's view ID is its array index, which the click listener reads back through
            // v.getId() to know which account was tapped. For example, the third row gets ID 2 and
            // opens the dialog for names[2].
            row.setId(counter);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertMessage(v.getId());
                }
            });

            table.addView(row);
        }
    }

    /**
     * Shows a three-item dialog titled with the account name at the given array index. Item 0 logs
     * in as that account and item 1 asks for delete confirmation. Item 2 has no branch, so
     * choosing it only closes the dialog.
     */
    public void alertMessage(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(names[position]);

        builder.setItems(new CharSequence[] { "الدخول إلى هذا الحساب", "حذف الحساب", "العودة" }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    selectedUser = position;

                    // tokenLogin defaults to an empty string here, unlike the "error" default used
                    // for the other preference keys.
                    String schoolid = schoolIds[selectedUser],
                            id = ids[selectedUser],
                            pass = passwords[selectedUser],
                            tokenLogin = prefs.getString("tokenLogin", "");

                    // call AsyncTask to login and check for info
                    new accountLoginAccess().execute(schoolid, id, pass, tokenLogin);
                }else if(which == 1) {
                    deleteAlertMessage(position);
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Asks for confirmation before deleting the account at the given index. Only the positive
     * button starts accountDeleteAccess; the negative one does nothing beyond closing the dialog.
     */
    public void deleteAlertMessage(final int position) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        selectedUser = position;

                        // The values go in the order accountDeleteAccess.doInBackground reads them
                        // as args[0] to args[4]: school ID, account ID, password, type, then the
                        // device token from preferences.
                        String schoolid = schoolIds[selectedUser],
                                id = ids[selectedUser],
                                pass = passwords[selectedUser],
                                type = types[selectedUser],
                                token = prefs.getString("token", "error");

                        // call AsyncTask to delete the account
                        new accountDeleteAccess().execute(schoolid, id, pass, type, token);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("هل أنت متأكد أنك تريد إلغاء حساب " + names[position]).setPositiveButton("نعم", dialogClickListener)
                .setNegativeButton("كلا", dialogClickListener).show();
    }

    /**
     * Background Async Task to fetch the accounts by making HTTP Request
     * */
    class accountsAccess extends AsyncTask<String, String, JSONObject> {

        /**
         * Progress Dialog shown while the background thread runs
         * */
        private ProgressDialog pDialog;

        // url to the page in server which runs the correspondent php file

        private static final String ACCOUNTS_URL = "https://www.school-portal.example/api/android/accounts.php";

        // JSON Node names
        private static final String TAG_SUCCESS = "success";
        private static final String TAG_MESSAGE = "message";

        /**
         * Each task instance owns its own parser. An AsyncTask can be executed only once, so every
         * request creates a new task and a new parser.
         */
        JSONParser jsonParser = new JSONParser();
        @Override
        protected void onPreExecute() {
            // The dialog is cancelable, so the user can dismiss it while the request keeps
            // running; onPostExecute therefore checks isShowing before dismissing.
            pDialog = new ProgressDialog(Switch.this);
            pDialog.setMessage("جاري التحميل...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * Accounts request
         * */
        @Override
        protected JSONObject doInBackground(String... args) {

            // Expects args in the order schoolid, id, token, as passed from onCreate. Any
            // exception from building the request or from the parser is printed and turned into a
            // null result, which onPostExecute reports as a connection problem.
            try {
                // initialising hashmap of parameters that will be passed to PHP file.
                HashMap<String, String> params = new HashMap<>();
                params.put("schoolid", args[0]);
                params.put("id", args[1]);
                params.put("token", args[2]);

                // getting JSON Object
                JSONObject json = jsonParser.makeHttpRequest(ACCOUNTS_URL, "POST", params);

                if(json != null) {
                    return json;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
        protected void onProgressUpdate(String[] progress) {
            super.onProgressUpdate(progress);
        }

        /**
         * Once the php file sends us a response we do action depending on its value. Success or failure
         * **/
        @Override
        protected void onPostExecute(JSONObject json) {
            // dismiss the dialog once the request is done
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // check for success tag
            int success = 0;
            // success stays 0 and message stays empty when the body is null, so a missing response
            // is treated as failure.
            String message = "";

            if(json!=null) {
                try {

                    // getInt runs before getString, so a body that has success but no message
                    // keeps its success value with an empty message. A missing or unparseable
                    // success leaves 0.
                    success = json.getInt(TAG_SUCCESS);
                    message = json.getString(TAG_MESSAGE);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                Toast.makeText(Switch.this, "يوجد مشكلة في الاتصال بالانترنت.", Toast.LENGTH_LONG).show();
            }

            // success is true therefore the accounts were received
            if (success == 1) {
                try {

                    // The row count is the server's count minus one. For example, a count of 4
                    // gives 3 rows, read from keys with the suffixes 1 to 3, such as ID1, ID2 and
                    // ID3.
                    int count = json.getInt("count") - 1;

                    // All six arrays are replaced together with the same length, so the index rule
                    // relied on by fillTable and the dialogs holds.
                    userCount = count;
                    ids = new String[userCount];
                    passwords = new String[userCount];
                    names = new String[userCount];
                    schoolIds = new String[userCount];
                    schoolNames = new String[userCount];
                    types = new String[userCount];

                    // A missing key at any index throws JSONException, which ends the loop and
                    // skips fillTable. The arrays are then partly filled and no rows are added.
                    for(int i = 0; i<count; i++) {
                        ids[i] = json.getString("ID" + (i+1));
                        passwords[i] = json.getString("P" + (i+1));
                        names[i] = json.getString("N" + (i+1));
                        schoolIds[i] = json.getString("SID" + (i+1));
                        schoolNames[i] = json.getString("SN" + (i+1));
                        types[i] = json.getString("T" + (i+1));
                    }

                    fillTable();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (json != null) {
                // A readable body that reports failure shows the server's message. A null body was
                // already reported above, which is why this branch requires json != null.
                Toast.makeText(Switch.this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Logs in as a stored account. On success it replaces the current school and user details in
     * shared preferences, then opens Check.
     */
    class accountLoginAccess extends AsyncTask<String, String, JSONObject> {

        /**
         * Progress Dialog shown while the background thread runs
         * */
        private ProgressDialog pDialog;

        // url to the page in server which runs the correspondent php file

        private static final String LOGIN_URL = "https://www.school-portal.example/api/android/addedLogin.php";

        // JSON Node names
        private static final String TAG_SUCCESS = "success";
        private static final String TAG_MESSAGE = "message";

        JSONParser jsonParser = new JSONParser();
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(Switch.this);
            pDialog.setMessage("جاري التحميل...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * Login attempt
         * */
        @Override
        protected JSONObject doInBackground(String... args) {

            // Expects schid, user, pass and tokenLogin in args[0] to args[3], the order used in
            // alertMessage.
            try {
                // initialising hashmap of parameters that will be passed to PHP file.
                HashMap<String, String> params = new HashMap<>();
                params.put("schid", args[0]);
                params.put("user", args[1]);
                params.put("pass", args[2]);
                params.put("tokenLogin", args[3]);

                // getting JSON Object
                JSONObject json = jsonParser.makeHttpRequest(LOGIN_URL, "POST", params);

                // The success flag is read here on the background thread only to remember the
                // password. onPostExecute reads it again for the screen work.
                if(json != null) {

                    // check for success tag
                    int success = 0;

                    try {
                        success = json.getInt(TAG_SUCCESS);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // success is true therefore login successful
                    if (success == 1) {
                        // keeping the password of the successful login
                        password = args[2];
                    }

                    // The response is returned whether or not login succeeded, so onPostExecute
                    // can show the server's message.
                    return json;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
        protected void onProgressUpdate(String[] progress) {
            super.onProgressUpdate(progress);
        }

        /**
         * Once the php file sends us a response we do action depending on its value. Success or failure
         * **/
        @Override
        protected void onPostExecute(JSONObject json) {
            // dismiss the dialog once the request is done
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // check for success tag
            int success = 0;
            String message = "";

            if(json!=null) {
                try {

                    success = json.getInt(TAG_SUCCESS);
                    message = json.getString(TAG_MESSAGE);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                Toast.makeText(Switch.this, "يوجد مشكلة في الاتصال بالانترنت.", Toast.LENGTH_LONG).show();
            }

            // success is true therefore login successful
            if (success == 1) {
                try {
                    // reading the school information from the response
                    String title = json.getString("title");
                    // title and ID are both read before any write, so if either is missing the
                    // JSONException skips everything below: no preference changes and no screen
                    // opens.
                    String id = json.getString("ID");

                    // start putting information into shared preferences for any later use

                    prefs.edit().putString("title", title).commit();
                    // Each key is written with its own edit and a synchronous commit, so every
                    // write reaches storage before the next line. A JSONException part-way through
                    // leaves the earlier writes in place.
                    prefs.edit().putString("ID", id).commit();

                    //array that holds the necessary information of the current school
                    String[] schoolinfo = new String[10];
                    // Slots 1 to 9 hold the nine school fields. All nine are read before any is
                    // stored, so one missing field leaves these preferences unchanged.
                    schoolinfo[1] = json.getString("home");
                    schoolinfo[2] = json.getString("about");
                    schoolinfo[3] = json.getString("registration");
                    schoolinfo[4] = json.getString("administration");
                    schoolinfo[5] = json.getString("subjects");
                    schoolinfo[6] = json.getString("facebook");
                    schoolinfo[7] = json.getString("logo");
                    schoolinfo[8] = json.getString("symbol");
                    schoolinfo[9] = json.getString("agenda");

                    // Some preference keys differ from the response keys: registration is stored
                    // as register, administration as teacher and subjects as majors.
                    prefs.edit().putString("home", schoolinfo[1]).commit();
                    prefs.edit().putString("about", schoolinfo[2]).commit();
                    prefs.edit().putString("register", schoolinfo[3]).commit();
                    prefs.edit().putString("teacher", schoolinfo[4]).commit();
                    prefs.edit().putString("majors", schoolinfo[5]).commit();
                    prefs.edit().putString("facebook", schoolinfo[6]).commit();
                    prefs.edit().putString("logo", schoolinfo[7]).commit();
                    prefs.edit().putString("symbol", schoolinfo[8]).commit();
                    prefs.edit().putString("agenda", schoolinfo[9]).commit();

                    //resetting the user dependent preferences to visitor values
                    prefs.edit().putString("loginVR", "V").commit();
                    // type is reset here and then overwritten a few lines later with the server's
                    // type. If reading that type fails, the visitor values written here remain.
                    prefs.edit().putString("type", "3").commit();
                    prefs.edit().putString("name", "زائر").commit();
                    prefs.edit().putString("stdid", "").commit();
                    prefs.edit().putString("userString", "").commit();
                    prefs.edit().putString("passString", "").commit();
                    prefs.edit().putBoolean("firstLaunch", false).commit();

                    // type of user
                    String type = json.getString("type");

                    prefs.edit().putString("type", type).commit();

                    String[] userInfo;
                    String userString;

                    // Only types 1, 2 and 4 are handled. Any other value, including 3, keeps the
                    // visitor name and the loginVR value V stored above, with type set to the
                    // received value, and opens no screen.
                    switch (type) {
                        case "1" :
                            // For type 1 the info array sent to Check holds the name, the major,
                            // the school title and the year, in that order. Types 2 and 4 send
                            // shorter arrays, so the array length Check receives depends on the
                            // user type.
                            userInfo = new String[4];
                            userInfo[0] = json.getString("name");
                            userInfo[1] = json.getString("major");
                            // Reads back the title committed above, so this is the newly selected
                            // school's title.
                            userInfo[2] = prefs.getString("title", "error");
                            userInfo[3] = json.getString("year");
                            userString = json.getString("usrid");

                            prefs.edit().putString("name", userInfo[0]).commit();
                            prefs.edit().putString("major", userInfo[1]).commit();
                            prefs.edit().putString("year", userInfo[3]).commit();
                            prefs.edit().putString("userString", userString).commit();
                            prefs.edit().remove("passString").commit();  // the password is not kept on the device
                            prefs.edit().putString("loginVR", "R").commit();
                            prefs.edit().putBoolean("notTokenTableRegistered", true).commit();

                            // optString returns an empty string rather than null for a missing
                            // key, so only a non-empty tokenLogin replaces the stored one;
                            // otherwise the previous value stays.
                            if(json.optString("tokenLogin") != null && !json.optString("tokenLogin").equals("")) {
                                String tLogin = json.optString("tokenLogin");
                                prefs.edit().putString("tokenLogin", tLogin).commit();
                            }

                            // Check receives the info array under the extra name info. Nothing
                            // here finishes this activity, so it stays in the back stack.
                            Intent intent = new Intent(getApplicationContext(), Check.class);
                            intent.putExtra("info", userInfo);
                            startActivity(intent);
                            break;

                        case "2" :
                            userInfo = new String[3];
                            userInfo[0] = json.getString("name");
                            // Type 2 puts a fixed label in the second slot instead of a server
                            // field. It stores no major or year, so any earlier major and year
                            // preferences remain.
                            userInfo[1] = "أستاذ";
                            userInfo[2] = prefs.getString("title", "error");
                            userString = json.getString("usrid");

                            prefs.edit().putString("name", userInfo[0]).commit();
                            prefs.edit().putString("userString", userString).commit();
                            prefs.edit().remove("passString").commit();  // the password is not kept on the device
                            prefs.edit().putString("loginVR", "R").commit();
                            prefs.edit().putBoolean("notTokenTableRegistered", true).commit();

                            if(json.optString("tokenLogin") != null && !json.optString("tokenLogin").equals("")) {
                                String tLogin = json.optString("tokenLogin");
                                prefs.edit().putString("tokenLogin", tLogin).commit();
                            }

                            intent = new Intent(getApplicationContext(), Check.class);
                            intent.putExtra("info", userInfo);
                            startActivity(intent);
                            break;

                        case "4" :
                            // Type 4 sends only the name and a fixed label, without the school
                            // title.
                            userInfo = new String[2];
                            userInfo[0] = json.getString("name");
                            userInfo[1] = "مدير";
                            userString = json.getString("usrid");

                            prefs.edit().putString("name", userInfo[0]).commit();
                            prefs.edit().putString("userString", userString).commit();
                            prefs.edit().remove("passString").commit();  // the password is not kept on the device
                            prefs.edit().putString("loginVR", "R").commit();
                            prefs.edit().putBoolean("notTokenTableRegistered", true).commit();

                            if(json.optString("tokenLogin") != null && !json.optString("tokenLogin").equals("")) {
                                String tLogin = json.optString("tokenLogin");
                                prefs.edit().putString("tokenLogin", tLogin).commit();
                            }

                            intent = new Intent(getApplicationContext(), Check.class);
                            intent.putExtra("info", userInfo);
                            startActivity(intent);
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (json != null) {
                Toast.makeText(Switch.this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Background Async Task to delete account by making HTTP Request
     * */
    class accountDeleteAccess extends AsyncTask<String, String, JSONObject> {

        /**
         * Progress Dialog shown while the background thread runs
         * */
        private ProgressDialog pDialog;

        // url to the page in server which runs the correspondent php file

        private static final String DELETE_ACCOUNT_URL = "https://www.school-portal.example/api/android/deleteAccount.php";

        // JSON Node names
        private static final String TAG_SUCCESS = "success";
        private static final String TAG_MESSAGE = "message";

        JSONParser jsonParser = new JSONParser();
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(Switch.this);
            pDialog.setMessage("جاري التحميل...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * Delete attempt
         * */
        @Override
        protected JSONObject doInBackground(String... args) {

            // args[0] to args[4] are the school ID, account ID, password, type and token, matching
            // the execute call in deleteAlertMessage. The account ID is sent under the key stdid.
            try {
                // initialising hashmap of parameters that will be passed to PHP file.
                HashMap<String, String> params = new HashMap<>();
                params.put("schoolid", args[0]);
                params.put("stdid", args[1]);
                params.put("pass", args[2]);
                params.put("type", args[3]);
                params.put("token", args[4]);

                // getting JSON Object
                JSONObject json = jsonParser.makeHttpRequest(DELETE_ACCOUNT_URL, "POST", params);

                if(json != null) {
                    return json;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
        protected void onProgressUpdate(String[] progress) {
            super.onProgressUpdate(progress);
        }

        /**
         * Once the php file sends us a response we do action depending on its value. Success or failure
         * **/
        @Override
        protected void onPostExecute(JSONObject json) {
            // dismiss the dialog once the request is done
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // check for success tag
            int success = 0;
            String message = "";

            if(json!=null) {
                try {

                    success = json.getInt(TAG_SUCCESS);
                    message = json.getString(TAG_MESSAGE);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                // A null result means the request failed or threw in doInBackground, and no reload
                // happens.
                Toast.makeText(Switch.this, "يوجد مشكلة في الاتصال بالانترنت.", Toast.LENGTH_LONG).show();
            }

            // success is true therefore the account was deleted; reload the list
            if (success == 1) {

                // On success the message is shown and a fresh Switch is started, which queries the
                // accounts again. The current instance is not finished, so it stays beneath the
                // new one.
                Toast.makeText(Switch.this, message, Toast.LENGTH_LONG).show();

                Intent intent = new Intent(getApplicationContext(), Switch.class);
                startActivity(intent);

            } else if (json != null) {
                Toast.makeText(Switch.this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Replaces the default back behaviour: instead of finishing, it starts MainActivity each time,
     * the same as the back button in the layout.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
    }
}
