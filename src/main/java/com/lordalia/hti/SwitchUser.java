/*
 * Shows the signed-in account and its institution, then fetches the child accounts linked to it
 * from the server and lists them in a right-to-left table. Tapping a row opens a menu that either
 * logs in as that child or deletes it after a confirmation. A login saves the returned institution
 * and user to the default shared preferences and opens MainActivity. A delete that the server
 * marks for refresh fetches the list again. Each server call posts a JSON object whose keys come
 * from string resources and whose values come from those same preferences. Fetches block a
 * background thread, and every view change runs on the main thread.
 */
package com.lordalia.hti;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.lordalia.hti.classes.ChildUser;
import com.lordalia.hti.classes.Institution;
import com.lordalia.hti.classes.User;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwitchUser extends AppCompatActivity {
    /**
     * Default shared preferences, assigned in onCreate before any listener or background task is
     * set up. Worker threads read it too, through the fetch lambdas.
     */
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //set the Activity to switch_user.xml layout
        setContentView(R.layout.switch_user);
        //set the window background
        Window window = this.getWindow();
        window.setBackgroundDrawableResource(R.drawable.background5);
        //initiate shared preferences
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        //initiate username and institution name TextViews
        TextView usernameTextView = findViewById(R.id.usernameSwitch);
        TextView institutionNameTextView = findViewById(R.id.institutionNameSwitch);
        //fetch the user data from shared preferences and set variables with them
        //fetch visitor data as defult values
        String usernameString = prefs.getString(getString(R.string.user_full_name),
                "زائر"
        );
        String institutionNameString = prefs.getString(getString(R.string.institution_name),
                "زائر"
        );
        // Trimmed so that a value holding only spaces counts as empty in the check below.
        String branchName = prefs.getString(getString(R.string.branch_name), "").trim();
        //set username textview with username string and institution name with institution name string
        usernameTextView.setText(usernameString);
        // A missing branch, an empty one and the literal text null all show the institution name
        // alone. Otherwise a branch suffix is appended, e.g. name A and branch B give "A - فرع B".
        if (!branchName.isEmpty() && !branchName.equals("null")) {
            institutionNameTextView.setText(institutionNameString + " - فرع " + branchName);
        } else {
            institutionNameTextView.setText(institutionNameString);
        }
        Button backButton = findViewById(R.id.backSwitch);
        Button addUserButton = findViewById(R.id.addUserSwitch);
        TableLayout childUsersTableLayout = findViewById(R.id.childUsersTableLayout);

        // The on-screen back button and the system back gesture both run backButtonTask, so they
        // lead to the same screen.
        backButton.setOnClickListener(view -> backButtonTask());

        // Override back button pressed
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                backButtonTask();
            }
        };
        // Registering with this activity as lifecycle owner ties the callback to the activity's
        // lifecycle.
        getOnBackPressedDispatcher().addCallback(this, callback);

        addUserButton.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), AddUser.class);
            startActivity(intent);
        });

        // Both buttons are wired before this check, so they still work offline. Only the child
        // list is skipped, and the table keeps its layout contents.
        if (!Utils.isInternetConnectionAvailable(this)) {
            toastMakeText(getString(R.string.internet_connection_issue));
            return;
        }

        // The fetch runs on a background thread, and the table is filled on the main thread.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        // The fetch blocks on a network reply, so it must not run on the main thread. Calling
        // shutdown right after execute still lets this single queued task finish before the thread
        // ends.
        executorService.execute(() -> {
            // Missing username or institution id are sent as "-1" and a missing token as an empty
            // string, so the request is always built and the server decides the result.
            ChildUser[] childUsersArray = fetchChildUsersFromServer(
                    prefs.getString(getString(R.string.fcm_token), ""),
                    prefs.getString(getString(R.string.username), "-1"),
                    prefs.getString(getString(R.string.institution_id), "-1")
            );

            runOnUiThread(() -> {
                // Null means the request failed, the server reported failure, or the reply could
                // not be parsed. A successful reply with zero children gives an empty array, which
                // still goes to the table and shows only the header row.
                if (childUsersArray != null) {
                    populateChildUsersTable(childUsersTableLayout, childUsersArray);
                } else {
                    toastMakeText(getString(R.string.no_children_to_display));
                }
            });
        });
        executorService.shutdown();
    }

    private void toastMakeText(String text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        toast.show();
    }

    private void populateChildUsersTable(TableLayout table, ChildUser[] children) {
        // Clear existing views to avoid duplication
        table.removeAllViews();
        table.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        // Add header row
        TableRow headerRow = new TableRow(this);
        // Each call to getDrawable fetches a drawable for that row rather than sharing one object
        // across rows.
        headerRow.setBackground(ContextCompat.getDrawable(this, R.drawable.row_border));
        // Every cell is built with width 0, so these weights split the row width: 0.4 for the name
        // column and 0.6 for the institution column, here and in each data row.
        headerRow.addView(createTextView("الاسم", true, 0.4f));
        headerRow.addView(createTextView("المؤسسة التعليمية", true, 0.6f));
        table.addView(headerRow);

        // Add data rows
        for (ChildUser child : children) {
            TableRow row = new TableRow(this);
            row.setBackground(ContextCompat.getDrawable(this, R.drawable.row_border));
            row.addView(createTextView(child.getUserFullname(), false, 0.4f));
            row.addView(createTextView(child.getAffiliationAbbreviatedWithUserType(), false, 0.6f));
            // The lambda captures this loop's child, so each row opens the dialog for its own
            // account.
            row.setOnClickListener(v -> {
                showChildUserAlertDialogue(child);
            });
            table.addView(row);
        }
    }

    /**
     * Header cells are bold, yellow and 18sp, and data cells are white and 16sp, since setTextSize
     * with one argument uses scaled pixels. The padding values are raw pixels.
     */
    private TextView createTextView(String text, boolean isBold, float weight) {
        TextView textView = new TextView(this);
        textView.setText(text);
        if (isBold) {
            textView.setTypeface(null, Typeface.BOLD);
            textView.setTextColor(Color.YELLOW);
            textView.setTextSize(18);
        } else {
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(16);
        }
        textView.setGravity(Gravity.START);
        textView.setPadding(16, 8, 16, 8); // Add consistent padding
        textView.setLayoutParams(new TableRow.LayoutParams(
                0, // Width: 0 because it is determined by weight
                TableRow.LayoutParams.WRAP_CONTENT, // Height
                weight // Relative weight for column width
        ));
        return textView;
    }

    private void showChildUserAlertDialogue(ChildUser childUser) {
        // The order of these labels fixes the indexes handled in the switch below: 0 logs in, 1
        // asks to delete, 2 closes.
        final CharSequence[] options = new CharSequence[]{
                "تسجيل الدخول", "حذف الحساب", "العودة"
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("حساب \"" + childUser.getUserFullname() + "\":");

        builder.setItems(options, (dialog, which) -> {
            switch (which) {
                case 0: // تسجيل الدخول
                    loginChildUser(childUser);
                    break;
                case 1: // حذف الحساب
                    // The token is read at tap time, so the delete request carries whatever token
                    // is stored at that moment.
                    String fcmToken = prefs.getString(
                            getString(R.string.fcm_token), ""
                    );
                    deleteChildUserAlertDialogue(childUser, fcmToken);
                    break;
                case 2: // العودة
                    dialog.dismiss();
                    break;
            }
        });
        AlertDialog dialog = builder.create();

        Window dialogWindow = dialog.getWindow();
        // The window is null-checked before its decor view is switched to right-to-left, so the
        // title and list read in that direction.
        if (dialogWindow != null) {
            dialogWindow.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        dialog.show();
    }

    /**
     * Builds the login request from the child's username, institution id and user type code plus
     * the stored minassa token, then posts it asynchronously.
     */
    private void loginChildUser(ChildUser childUser) {
        //create a new JSONObject and feed it with the child user login information
        JSONObject toJson = new JSONObject();
        //create absolute server address
        String serverUriLoginReceivingFile = getString(R.string.server_uri_default) + getString(R.string.child_user_login_filename);
        //save child user values and the stored token into object
        try {
            toJson.put(
                    getString(R.string.username),
                    childUser.getUsername()
            );
            toJson.put(
                    getString(R.string.institution_id),
                    childUser.getInstitutionId()
            );
            toJson.put(
                    getString(R.string.user_type_code),
                    childUser.getUserTypeCode()
            );
            String minassaToken = prefs.getString(getString(R.string.minassa_token), "");
            toJson.put(getString(R.string.minassa_token),minassaToken);
        } catch (JSONException e) {
            // On a put failure the request is still sent, carrying only the fields added before
            // the exception.
            e.printStackTrace();
        }
        // The reply is handled on the main thread. A missing response is told as a connection
        // issue.
        Utils.postJson(this, toJson.toString(), serverUriLoginReceivingFile, response -> {
            if (response != null) {
                handleLoginChildUserResponse(response);
            } else {
                toastMakeText(getString(R.string.internet_connection_issue));
            }
        });
    }

    /**
     * A reply without the success or message key, or one that is not JSON, throws and is only
     * printed here, so the user sees no feedback.
     */
    private void handleLoginChildUserResponse(String response) {
        try {
            JSONObject jsonResponse = new JSONObject(response);
            boolean success = jsonResponse.getBoolean(getString(R.string.success));
            String message = jsonResponse.getString(getString(R.string.message));
            if (success) {
                SharedPreferences.Editor edit = prefs.edit();
                // The flag is set to false before the child's properties replace the current
                // account in preferences. apply writes asynchronously, and later reads in this
                // process see the new value at once.
                edit.putBoolean(getString(R.string.is_fcm_token_updated_in_database), false);
                edit.apply();
                // Both objects are built from the same reply before either is saved, so a parse
                // exception here leaves the stored account unchanged.
                Institution institution = Institution.fromJson(jsonResponse, this);
                User user = User.fromJson(jsonResponse, this);
                institution.savePropertiesToPreferences(prefs, this);
                user.savePropertiesToPreferences(prefs, this);
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(i);
            } else {
                // On failure the server's own message is shown and the user stays on this screen.
                toastMakeText(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void deleteChildUserAlertDialogue(ChildUser childUser, String fcmToken) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("هل أنت متأكد من أنك تريد حذف حساب \"" + childUser.getUserFullname() + "\" ؟");

        // Positive button
        builder.setPositiveButton("نعم", (dialog, id) -> deleteChildUser(childUser, fcmToken));

        // Negative button or dismiss action
        builder.setNegativeButton("لا", (dialog, id) -> dialog.dismiss()
        );
        // Create the AlertDialog
        AlertDialog alertDialog = builder.create();
        // Show the dialog
        alertDialog.show();
    }

    /**
     * Same request shape as login, except the FCM token replaces the minassa token.
     */
    private void deleteChildUser(ChildUser childUser, String fcmToken) {
        //create a new JSONObject and feed it with the child user information
        JSONObject toJson = new JSONObject();
        //create absolute server address
        String serverAddressDeleteFile = getString(R.string.server_uri_default) + getString(R.string.child_user_delete_filename);
        //save child user values and the fcm token into object
        try {
            toJson.put(
                    getString(R.string.username),
                    childUser.getUsername()
            );
            toJson.put(
                    getString(R.string.institution_id),
                    childUser.getInstitutionId()
            );
            toJson.put(
                    getString(R.string.user_type_code),
                    childUser.getUserTypeCode()
            );
            toJson.put(getString(R.string.fcm_token),fcmToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The result is handled on the main thread. A missing response shows nothing.
        Utils.postJson(this, toJson.toString(), serverAddressDeleteFile, response -> {
            if (response != null) {
                handleDeleteChildUserResponse(response);
            }
        });
    }

    /**
     * The server message is shown whether or not the delete succeeded. The list is fetched again
     * only when both success and the optional refresh flag are true, and a missing refresh key
     * counts as false.
     */
    private void handleDeleteChildUserResponse(String response) {
        try {
            // Parse the server response
            JSONObject serverResponse = new JSONObject(response);
            // Extract feedback information
            boolean success = serverResponse.getBoolean(getString(R.string.success));
            String message = serverResponse.getString(getString(R.string.message));
            boolean isRefreshNeeded = serverResponse.optBoolean("refresh", false);
            toastMakeText(message);
            if (success && isRefreshNeeded) {
                refreshChildUsersTable();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Reached for a reply without the success or message key or one that is not JSON, so
            // the user still gets an error toast.
            toastMakeText("خطأ في حذف الحساب.");
        }
    }

    /**
     * Repeats the onCreate fetch on its own single-use executor. The table is looked up again on
     * the main thread rather than kept in a field.
     */
    private void refreshChildUsersTable() {
        // Run the refresh operation in a background thread
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> {
            ChildUser[] childUsersArray = fetchChildUsersFromServer(
                    prefs.getString(getString(R.string.fcm_token), ""),
                    prefs.getString(getString(R.string.username), "-1"),
                    prefs.getString(getString(R.string.institution_id), "-1")
            );
            // Update the TableLayout on the main thread
            runOnUiThread(() -> {
                TableLayout childUsersTableLayout = findViewById(R.id.childUsersTableLayout);
                // Unlike onCreate, an empty array counts as no children here. The table is fully
                // cleared, header included, and the no-children toast is shown.
                if (childUsersArray != null && childUsersArray.length > 0) {
                    populateChildUsersTable(childUsersTableLayout, childUsersArray);
                    toastMakeText("تم تحديث قائمة الحسابات.");
                } else {
                    childUsersTableLayout.removeAllViews();
                    toastMakeText(getString(R.string.no_children_to_display));
                }
            });
        });
        executorService.shutdown();
    }

    /**
     * Must run off the main thread, because future.get blocks until the post finishes. A JSON put
     * failure still sends whatever fields were added before it.
     */
    private ChildUser[] fetchChildUsersFromServer(String fcmToken, String username, String institutionId) {
        JSONObject jsonObject = new JSONObject();
        String serverAddress = getString(R.string.server_uri_default)
                + getString(R.string.child_users_fetch_filename);
        try {
            jsonObject.put(getString(R.string.fcm_token), fcmToken);
            jsonObject.put(getString(R.string.username), username);
            jsonObject.put(getString(R.string.institution_id), institutionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ExecutorService executorService = Executors.newFixedThreadPool(1);
        Future<String> future = executorService
                .submit(new Utils.JsonPostTask(jsonObject.toString(), serverAddress));
        ChildUser[] childUsers = null;
        try {
            // Get the result from the task
            String response = future.get();
            // A null reply, one that is not JSON, or a JSON exception caught in the handler all
            // leave childUsers as null. Any exception that reaches this catch does the same.
            childUsers = handleFetchChildUsersResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shut down the executor
        executorService.shutdown();

        return childUsers;
    }

    private ChildUser[] handleFetchChildUsersResponse(String response) {
        try {
            // Parse the server response
            JSONObject serverResponse = new JSONObject(response);
            // Extract feedback information
            boolean success = serverResponse.getBoolean(getString(R.string.success));
            String message = serverResponse.getString(getString(R.string.message));
            // UI update on the main thread
            runOnUiThread(() -> Toast.makeText(this, message, Toast.LENGTH_LONG).show());
            if (success) {
                // Extract the array of childUsers
                JSONArray childUsersJsonArray = serverResponse.getJSONArray(getString(R.string.childUsersKey));
                int numberOfChildUsers = childUsersJsonArray.length();
                ChildUser[] childUsers = new ChildUser[numberOfChildUsers];
                // Parse the array of childUsers
                for (int i = 0; i < numberOfChildUsers; i++) {
                    JSONObject jsonChildUser = childUsersJsonArray.getJSONObject(i);
                    childUsers[i] = ChildUser.fromJson(jsonChildUser, this);
                }
                // The array length equals the number of JSON entries, and each slot holds the
                // parsed ChildUser at the same index.
                return childUsers;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached when success is false or parsing throws.
        return null;
    }

    private void backButtonTask() {
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(i);
    }
}
