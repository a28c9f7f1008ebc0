/*
 * Holds a user's profile, parsed from a JSON response by fromJson and saved to SharedPreferences
 * by savePropertiesToPreferences. getKeyToPropertyMap links each field to the string-resource id
 * used as both the JSON key and the preference key, and adds a derived user-type entry that does
 * not come from the JSON.
 */
package com.lordalia.hti.classes;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordalia.hti.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
    private final String username;
    private final String firstName;
    private final String fullName;
    private final String typeCode;
    private final String major;
    private final String year;
    private final String minassaToken;
    private final String branchId;
    private final String branchName;
    private final String sectionId;

    public User(String username, String firstName, String fullName, String typeCode, String major, String year, String minassaToken, String branchId, String branchName, String sectionId) {
        this.username = username;
        this.firstName = firstName;
        this.fullName = fullName;
        this.typeCode = typeCode;
        this.major = major;
        this.year = year;
        this.minassaToken = minassaToken;
        this.branchId = branchId;
        this.branchName = branchName;
        this.sectionId = sectionId;
    }

    /**
     * Fails with JSONException if any of the ten keys is absent; the user type is not read here
     * but computed later by getType.
     */
    public static User fromJson(JSONObject responseObject, Context context) throws JSONException {
        return new User(
                responseObject.getString(context.getString(R.string.username)),
                responseObject.getString(context.getString(R.string.user_first_name)),
                responseObject.getString(context.getString(R.string.user_full_name)),
                responseObject.getString(context.getString(R.string.user_type_code)),
                responseObject.getString(context.getString(R.string.major)),
                responseObject.getString(context.getString(R.string.year)),
                responseObject.getString(context.getString(R.string.minassa_token)),
                responseObject.getString(context.getString(R.string.branch_id)),
                responseObject.getString(context.getString(R.string.branch_name)),
                responseObject.getString(context.getString(R.string.section_id)));
    }

    public String getFullName() {
        return fullName;
    }

    public String getMajor() {
        return major;
    }

    public String getYear() {
        return year;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getType() {
        // The null check is needed because switching on a null String throws NullPointerException.
        if (typeCode != null) {
            switch (typeCode) {
                // Type codes "1", "2" and "4" mean registered; any other code, such as "3" or "",
                // falls to visitor.
                case "4":
                case "2":
                case "1":
                    return "registered";
                default:
                    return "visitor";
            }
        }
        // Only reached when typeCode is null; fromJson never produces that, as getString does not
        // return null.
        return null;
    }

    public Map<Integer, String> getKeyToPropertyMap() {
        Map<Integer, String> userMap = new HashMap<>();
        userMap.put(R.string.username, username);
        userMap.put(R.string.user_first_name, firstName);
        userMap.put(R.string.user_full_name, fullName);
        userMap.put(R.string.user_type_code, typeCode);
        userMap.put(R.string.major, major);
        userMap.put(R.string.year, year);
        userMap.put(R.string.minassa_token, minassaToken);
        userMap.put(R.string.branch_id, branchId);
        userMap.put(R.string.branch_name, branchName);
        userMap.put(R.string.section_id, sectionId);
        // The only entry not backed by a field: it is recomputed from typeCode on every call, so
        // preferences hold both the raw code and its label.
        userMap.put(R.string.user_type, getType());
        return userMap;
    }

    public void savePropertiesToPreferences(SharedPreferences preferences, Context context) {
        Map<Integer, String> userMap = getKeyToPropertyMap();
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<Integer, String> entry : userMap.entrySet()) {
            // A null value, possible for user_type when typeCode is null, makes putString remove
            // that key rather than store it; apply then saves all entries in one asynchronous
            // write.
            editor.putString(context.getString(entry.getKey()), entry.getValue());
        }
        editor.apply();
    }
}
