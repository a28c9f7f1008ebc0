/*
 * Login screen: it reads a username and password, maps any Arabic-Indic digits in them to ASCII,
 * and posts them with the stored "ID" and "tokenLogin" values through the loginAccess AsyncTask.
 * When the response has success 1, its "type" selects which fields go into the default
 * SharedPreferences and which info array is passed to Check. Any other response shows a toast. The
 * prefs field is shared by the click handler and the task's onPostExecute, and both run after
 * onCreate has assigned it.
 */
package com.lordalia.hti;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Register extends AppCompatActivity {
    /**
     * Default shared preferences, which hold the note, the ID, the tokens and the saved user
     * details.
     */
    private SharedPreferences prefs;
    private String pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_user);
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.drawable.background1_edit);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The "note" banner is shown only for a non-empty stored note, because the default ""
        // keeps it hidden.
        if (!prefs.getString("note", "").equals("")) {
            TextView noteRegister = findViewById(R.id.noteRegister);
            noteRegister.setVisibility(View.VISIBLE);
            noteRegister.setText(prefs.getString("note", ""));

            findViewById(R.id.noteRegisterTopLine).setVisibility(View.VISIBLE);
            findViewById(R.id.noteRegisterBottomLine).setVisibility(View.VISIBLE);

        }

        Button back = findViewById(R.id.backRegisteration);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens UserTypeSelection without finishing this activity.
                Intent i = new Intent(getApplicationContext(), UserTypeSelection.class);
                startActivity(i);
            }
        });

        Button login = findViewById(R.id.loginUserRegisteration);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection the fields are never read and no request is sent; only a
                // toast appears.
                Boolean networkConnection = isOnline(Register.this);
                if (networkConnection) {
                    String username = ((EditText) findViewById(R.id.usernameRegisteration))
                            .getText().toString();
                    //  changing arabic numbers to english
                    String finalUser = convert(username);
                    String password = ((EditText) findViewById(R.id.passwordRegisteration))
                            .getText().toString();
                    //  changing arabic numbers to english
                    String finalPass = convert(password);
                    // Missing keys read as "", so a first login still sends the request with an
                    // empty id and an empty token.
                    String id = prefs.getString("ID", "");
                    String loginToken = prefs.getString("tokenLogin", "");
                    // send data
                    new loginAccess().execute(finalUser, finalPass, id, loginToken);

                } else {
                    Toast.makeText(Register.this, "No network connection", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Returns true only when an active network exists and is connected or still connecting. A null
     * active network, as with no network at all, gives false.
     */
    private boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces each Arabic-Indic digit with the ASCII digit at the same index; for example
     * "١٢٣abc" becomes "123abc". All other characters, and the empty string, come back unchanged.
     * Both arrays must stay aligned and hold ten entries each.
     */
    private String convert(String str) {
        char[] num_arr = {'٠', '١', '٢', '٣', '٤', '٥', '٦', '٧', '٨', '٩'};
        char[] eng_num = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
        for (int i = 0; i < 10; i++) {
            str = str.replace(num_arr[i], eng_num[i]);
        }
        return str;
    }

    /**
     * Inner (non-static) task: onPreExecute and onPostExecute run on the UI thread, and
     * doInBackground runs the network request off it. It uses the enclosing activity's prefs,
     * context and pass field directly.
     */
    class loginAccess extends AsyncTask<String, String, JSONObject> {

        private static final String LOGIN_URL = "https://www.campus-login.example/api/AppAndroid/Login1.php";
        private static final String TAG_SUCCESS = "success";
        private static final String TAG_MESSAGE = "message";
        //  progress bar
        private ProgressDialog pDialog;
        // JSON parser class
        JSONParser jsonParser = new JSONParser();

        @Override
        protected void onPreExecute() {
            //Display progress bar
            pDialog = new ProgressDialog(Register.this);
            pDialog.setMessage("جاري التحميل...");
            pDialog.setIndeterminate(false);
            // The user can dismiss the dialog, but nothing here cancels the task, so onPostExecute
            // still runs afterwards.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            // Stays 0 when the "success" key is missing or not an int, so pass is set only after
            // an explicit success of 1.
            int success = 0;
            try {
                // Building Parameters
                HashMap<String, String> params = new HashMap<>();
                params.put("username", args[0]);
                params.put("password", args[1]);
                params.put("id", args[2]);
                params.put("tokenLogin", args[3]);

                // Any exception thrown while building or sending the request is caught below, and
                // the method then returns null.
                JSONObject json = jsonParser.makeHttpRequest(LOGIN_URL, "POST", params);

                if (json != null) {
                    try {
                        success = json.getInt(TAG_SUCCESS);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (success == 1) {
                        pass = args[1];
                    }
                    // The response is returned whatever its success value; onPostExecute reads it
                    // again and decides what to do.
                    return json;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // Checked before dismissing because the dialog may already have been cancelled by the
            // user.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            int success = 0;
            String message = "";
            // A null response means the request failed and shows the connection toast. For
            // example, {"success":0,"message":"x"} leaves success at 0 and shows "x" through the
            // else-if at the end.
            if (json != null) {
                try {
                    success = json.getInt(TAG_SUCCESS);
                    // If reading "success" throws, this line is skipped, and message keeps its
                    // default "".
                    message = json.getString(TAG_MESSAGE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(Register.this, "يوجد مشكلة في الاتصال بالانترنت.", Toast.LENGTH_LONG).show();
            }
            if (success == 1) {
                try {
                    //  successfully logged in and saving user's info
                    String type = json.getString("type");
                    // The type is saved before the switch, so a type other than "1", "2" or "4"
                    // stores only this value and opens no screen.
                    prefs.edit().putString("type", type).commit();
                    switch (type) {
                        case "1": //Student
                            // The four entries are name, major, the stored "title" (or "error"
                            // when none is stored) and year; Check lists them in this order.
                            String[] studentInfo = new String[4];
                            studentInfo[0] = json.getString("name");
                            studentInfo[1] = json.getString("major");
                            studentInfo[2] = prefs.getString("title", "error");
                            studentInfo[3] = json.getString("year");
                            String userString0 = json.getString("usrid");
                            // Each value is committed synchronously, so all of them are stored
                            // before Check starts.
                            prefs.edit().putString("name", studentInfo[0]).commit();
                            prefs.edit().putString("major", studentInfo[1]).commit();
                            prefs.edit().putString("year", studentInfo[3]).commit();
                            prefs.edit().putString("userString", userString0).commit();
                            // Drops any earlier stored password, so only the username string and
                            // the token stay saved.
                            prefs.edit().remove("passString").commit();  // the password is not kept on the device
                            prefs.edit().putString("loginVR", "R").commit();
                            // store the new token if the server returned one (a missing one reads as "")
                            if (json.optString("tokenLogin") != null && !json.optString("tokenLogin").equals("")) {
                                String newToken = json.optString("tokenLogin");
                                prefs.edit().putString("tokenLogin", newToken).commit();
                            }

                            // transfer info to main
                            Intent i = new Intent(getApplicationContext(), Check.class);
                            i.putExtra("info", studentInfo);
                            startActivity(i);
                            break;

                        case "2": //Teacher
                            // Teacher entries are the name, a fixed label and the stored title;
                            // unlike the student case, there is no major or year.
                            String[] teacherInfo = new String[3];
                            teacherInfo[0] = json.getString("name");
                            teacherInfo[1] = "أستاذ";
                            teacherInfo[2] = prefs.getString("title", "error");
                            String userString1 = json.getString("usrid");
                            prefs.edit().putString("name", teacherInfo[0]).commit();
                            prefs.edit().putString("userString", userString1).commit();
                            prefs.edit().remove("passString").commit();  // the password is not kept on the device
                            prefs.edit().putString("loginVR", "R").commit();
                            // store the new token if the server returned one (a missing one reads as "")
                            if (json.optString("tokenLogin") != null && !json.optString("tokenLogin").equals("")) {
                                String newToken = json.optString("tokenLogin");
                                prefs.edit().putString("tokenLogin", newToken).commit();
                            }

                            // transfer info to main
                            Intent intent1 = new Intent(getApplicationContext(), Check.class);
                            intent1.putExtra("info", teacherInfo);
                            startActivity(intent1);

                            break;

                        case "4": //administrator
                            // Administrator entries are only the name and a fixed label, with no
                            // title.
                            String[] administratorInfo = new String[2];
                            administratorInfo[0] = json.getString("name");
                            administratorInfo[1] = "مدير";
                            String userString2 = json.getString("usrid");
                            prefs.edit().putString("name", administratorInfo[0]).commit();
                            prefs.edit().putString("userString", userString2).commit();
                            prefs.edit().remove("passString").commit();  // the password is not kept on the device
                            prefs.edit().putString("loginVR", "R").commit();
                            // store the new token if the server returned one (a missing one reads as "")
                            if (json.optString("tokenLogin") != null && !json.optString("tokenLogin").equals("")) {
                                String newToken = json.optString("tokenLogin");
                                prefs.edit().putString("tokenLogin", newToken).commit();
                            }

                            // transfer info to main
                            Intent in = new Intent(getApplicationContext(), Check.class);
                            in.putExtra("info", administratorInfo);
                            startActivity(in);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (json != null) {
                // The server answered without success 1, so its message is shown as a toast.
                Toast.makeText(Register.this, message, Toast.LENGTH_LONG).show();
            }
        }

    }
}
