/*
 * Logs a user in against the server. The login button reads the username and password, passes both
 * through Utils.convertEasternArabicToArabic, adds the institution ID and token saved in default
 * SharedPreferences, and posts them as JSON. A successful reply is stored back into the same
 * preferences and summarised in a string array that is handed to ListUserInfo. A failed reply or a
 * lost connection only shows a toast, and both back actions open UserTypeSelection. The listeners
 * rely on prefs, which onCreate assigns before any of them can fire.
 */
package com.lordalia.hti;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Registration extends AppCompatActivity {

    /**
     * Shared by the click handler, which reads the institution ID and token, and by the response
     * handler, which writes the returned profile.
     */
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_user);
        getWindow().setBackgroundDrawableResource(R.drawable.background1_edit);

        // Get SharedPreferences
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Note setting function (this function is found in Utils.java)
        Utils.setNote(
                findViewById(R.id.noteRegister), findViewById(R.id.noteRegisterTopLine),
                findViewById(R.id.noteRegisterBottomLine), prefs, this
        );

        // Set back button action
        Button buttonBack = findViewById(R.id.backRegisteration);
        buttonBack.setTextColor(Color.WHITE);
        buttonBack.setOnClickListener(view -> backButtonTask());

        // Set back button for "Back" button on device navigation bar too
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                backButtonTask();
            }
        };
        // Tying the callback to this activity's lifecycle means the system back key and the
        // on-screen back button both run backButtonTask.
        getOnBackPressedDispatcher().addCallback(this, callback);

        // Set login action
        Button logInButton = findViewById(R.id.loginUserRegisteration);
        logInButton.setTextColor(Color.WHITE);
        logInButton.setOnClickListener(view -> {

            // If there is no Internet connection
            boolean connectionAvailable = Utils.isInternetConnectionAvailable(this);
            // Returns before any field is read, so no request is made while offline.
            if (!connectionAvailable) {
                Toast.makeText(this, getString(R.string.internet_connection_issue), Toast.LENGTH_LONG).show();
                return;
            }

            // Read username and password and institution ID and token
            EditText usernameEditText = findViewById(R.id.usernameRegisteration);
            EditText passwordEditText = findViewById(R.id.passwordRegisteration);
            // -try converting Eastern Arabic numerals to Arabic ones
            String username = Utils.convertEasternArabicToArabic(usernameEditText.getText().toString());
            String password = Utils.convertEasternArabicToArabic(passwordEditText.getText().toString());
            // Only the username and password are checked below. If the institution ID or token was
            // never saved, an empty string is sent for it.
            String institutionId = prefs.getString(getString(R.string.institution_id), "");
            String minassaToken = prefs.getString(getString(R.string.minassa_token), "");

            // Check if all fields are non-empty
            if (username.equals("") || password.equals("")) {
                Toast.makeText(this, getString(R.string.enter_username_and_password), Toast.LENGTH_LONG).show();
                return;
            }

            // Do the actual log in with the given details
            loginUser(username, password, institutionId, minassaToken);

        });

    }

    private void loginUser(String username, String password, String institutionId, String minassaToken) {

        // JSON preparation
        JSONObject json = new JSONObject();
        // The base URI and the filename are joined with no separator, so the two resources must
        // form the full address by themselves.
        String address = getString(R.string.server_uri_default) + getString(R.string.user_login_filename);
        try {
            json.put(getString(R.string.username), username);
            json.put(getString(R.string.password), password);
            json.put(getString(R.string.institution_id), institutionId);
            json.put(getString(R.string.minassa_token), minassaToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Execute server request
        // The reply is handled on the main thread. No reply (an error inside the task) is told
        // as a connection issue.
        Utils.postJson(this, json.toString(), address, response -> {
            if (response != null) {
                handleUserLoginResponse(response);
            } else {
                Toast.makeText(this, getString(R.string.internet_connection_issue), Toast.LENGTH_LONG).show();
            }
        });

    }

    private void handleUserLoginResponse(String response) {
        try {

            // Every key read with getBoolean or getString must be present, including message on
            // success. A missing key throws JSONException, which is printed below, and no toast or
            // screen change follows.
            JSONObject json = new JSONObject(response);
            String successTag = getString(R.string.success);
            String messageTag = getString(R.string.message);

            // Decode "success" variable
            boolean success = json.getBoolean(successTag);

            // Decode "message" variable
            String message = json.getString(messageTag);

            // JSON KEYS
            String userTypeCodeTag = getString(R.string.user_type_code);
            String userFullNameTag = getString(R.string.user_full_name);
            String usernameTag = getString(R.string.username);
            String userFirstNameTag = getString(R.string.user_first_name);
            String majorTag = getString(R.string.major);
            String yearTag = getString(R.string.year);
            String minassaTokenTag = getString(R.string.minassa_token);

            if (success) {

                // JSON values
                String userTypeCode = json.getString(userTypeCodeTag);
                String userFullName = json.getString(userFullNameTag);
                String username = json.getString(usernameTag);
                String userFirstName = json.getString(userFirstNameTag);
                String majorVal = json.getString(majorTag);
                String yearVal = json.getString(yearTag);
                String minassaToken = json.getString(minassaTokenTag);
                String branchId = json.getString(getString(R.string.branch_id));
                // Branch name is the only optional key. optString gives "" when it is absent, and
                // trimming means a value of spaces counts as empty in the checks further down.
                String optionalBranchName = json.optString(getString(R.string.branch_name), "");
                optionalBranchName = optionalBranchName.trim();
                String sectionId = json.getString(getString(R.string.section_id));

                // Add decoded data in shared preferences
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(userTypeCodeTag, userTypeCode);
                editor.putString(userFullNameTag, userFullName);
                editor.putString(usernameTag, username);
                editor.putString(userFirstNameTag, userFirstName);
                editor.putString(majorTag, majorVal);
                editor.putString(yearTag, yearVal);
                editor.putString(minassaTokenTag, minassaToken);
                // The user type does not come from the server; every successful login stores the
                // registered value.
                editor.putString(getString(R.string.user_type), getString(R.string.registered_type_value));  // mark the user as registered
                editor.putString(getString(R.string.branch_id), branchId);
                editor.putString(getString(R.string.branch_name), optionalBranchName);
                editor.putString(getString(R.string.section_id), sectionId);
                editor.apply();

                // Create list of user printable info to be displayed next
                List<String> printableInfoList = new ArrayList<>();
                printableInfoList.add(userFullName);
                printableInfoList.add(majorVal);
                // If no institution name was saved earlier, the error_value string is shown in its
                // place.
                printableInfoList.add(prefs.getString(getString(R.string.institution_name), getString(R.string.error_value)));
                // Both the branch line and the year depend only on the branch name being non-empty
                // and not the literal "null". For example, branch "X" gives five entries: full
                // name, major, institution, "فرع X", year. With no branch there are only the first
                // three, and the year is left out too.
                if (!optionalBranchName.isEmpty() & !optionalBranchName.equals("null")) printableInfoList.add("فرع " + optionalBranchName);
                if (!optionalBranchName.isEmpty() & !optionalBranchName.equals("null")) printableInfoList.add(yearVal);
                String[] printableInfo = printableInfoList.toArray(new String[0]);  // the next activity receives the info as String[]

                // This activity is not finished, so it stays on the back stack under ListUserInfo.
                Intent intent = new Intent(getApplicationContext(), ListUserInfo.class);
                intent.putExtra(getString(R.string.user_printable_info), printableInfo);
                startActivity(intent);

            }
            else {
                // The server's message is shown on a second line under the fixed failure text.
                Toast.makeText(this, "Login failed\n" + message, Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void backButtonTask() {
        // Starts a new UserTypeSelection each time without finishing this activity.
        Intent intent = new Intent(getApplicationContext(), UserTypeSelection.class);
        startActivity(intent);
    }

}
