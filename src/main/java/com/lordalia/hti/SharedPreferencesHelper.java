package com.lordalia.hti;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

//class to help save values to shared preferences
public class SharedPreferencesHelper {

    /**
     * Copies the listed institution fields from the JSON into default preferences. Each field is
     * read from the JSON under the same string it is saved under, so the JSON field names and the
     * preference keys must match.
     */
    public void saveInstitutionLoginToSharedPreferences(JSONObject json, Context context) {
        //initiate a shared preferences object
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        //initiate shared editor object
        SharedPreferences.Editor edit = prefs.edit();
        //keys of the institution values to save
        int[] keyValuesArray = new int[]{
                R.string.institution_id,
                R.string.institution_name,
                R.string.home_link,
                R.string.about_link,
                R.string.registration_link,
                R.string.administration_link,
                R.string.subjects_link,
                R.string.facebook_link,
                R.string.logo_link,
                R.string.agenda_link,
                R.string.certificate_link
        };
        //loop and retrieve values from the json object and store them in preferences, stop at the first missing key
        for (int i = 0; i < keyValuesArray.length; i++) {
            // Order matters: a missing or non-string field ends the loop, so fields earlier in the
            // list are still written and every later one is skipped.
            try {
                String stringKey = context.getString(keyValuesArray[i]);
                String value = json.getString(stringKey);
                edit.putString(stringKey, value);
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
        // Stores whatever was put before any break. apply writes to disk asynchronously, but later
        // reads in this process already see the values.
        edit.apply();
    }
}
