package com.lordalia.hti;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

//UserTypeSelection Activity class to manage user type selection
public class UserTypeSelection extends AppCompatActivity {
    //shared preferences object used by the activity
    private SharedPreferences prefs;

    /**
     * Shows the stored institution name in the top bar, or the app name when none is stored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //set the layout view to user_type_selection.xml
        setContentView(R.layout.user_type_selection);
        //initiate shared preferences object with PreferenceManager
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        //look for registered institution name in shared preferences
        String institutionName = prefs.getString(
                getString(R.string.institution_name),
                getString(R.string.app_name)
        );
        //show the institution name in the top bar of activity
        TextView textViewBar = findViewById(R.id.textViewBarUsertype);
        // setNote only ever shows the note views. The layout must keep them hidden by default.
        textViewBar.setText(institutionName);
        //check shared preferences for note and display and hide appropriate texts and lines based on status
        Utils.setNote(
                findViewById(R.id.noteUsertype),
                findViewById(R.id.noteUsertypeTopLine),
                findViewById(R.id.noteUsertypeBottomLine),
                prefs,
                this
        );
        /////////////////////////////////////////////OPERATE BUTTONS//////////////////////////////////
        //backButton
        Button backButton = findViewById(R.id.backUsertype);
        backButton.setTextColor(Color.WHITE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        //studentButton
        Button studentButton = findViewById(R.id.studentUsertype);
        studentButton.setTextColor(Color.WHITE);
        studentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Student, teacher and director all open the same Registration screen; no type is
                // passed along here.
                goToRegisterActivity();
            }
        });
        //teacherButton
        Button teacherButton = findViewById(R.id.teacherUsertype);
        teacherButton.setTextColor(Color.WHITE);
        teacherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToRegisterActivity();
            }
        });
        //directorButton
        Button directorButton = findViewById(R.id.directorUsertype);
        directorButton.setTextColor(Color.WHITE);
        directorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToRegisterActivity();
            }
        });
        //visitorButton
        Button visitorButton = findViewById(R.id.visitorUsertype);
        visitorButton.setTextColor(Color.WHITE);
        visitorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Visitor fields are saved first, and this also sets first_launch to false, so
                // MainActivity opens with a visitor already stored.
                Utils.saveVisitorFieldsToSharedPreferences(
                        UserTypeSelection.this,
                        prefs
                );
                //activate MainActivity Activity
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(i);
            }
        });
    }
    private void goToRegisterActivity(){
        //intent and start registration activity
        Intent i = new Intent(getApplicationContext(), Registration.class);
        startActivity(i);
    }

    /**
     * The on-screen back button routes here too. first_launch is set back to true and the FCM
     * token is marked as not stored. super is never called, so back opens MainActivity instead of
     * finishing this activity.
     */
    @Override
    //override back button to reset launch state and return to MainActivity
    public void onBackPressed() {
        //reset isFirstLaunch shared preference to true
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(getString(R.string.first_launch), true);
        editor.putBoolean(getString(R.string.is_fcm_token_updated_in_database), false);
        editor.apply();
        //activate MainActivity Activity
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(i);
    }
}
