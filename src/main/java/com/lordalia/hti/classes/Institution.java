/*
 * Carries one institution's name, acronym, logo and page links, parsed from a JSON response and
 * written into SharedPreferences. fromJson and getKeyToPropertyMap use the same string-resource
 * ids, so savePropertiesToPreferences stores each value under the same key text it was read from
 * in the JSON. Code reading the preferences back must use those resource strings as keys.
 */
package com.lordalia.hti.classes;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordalia.hti.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Institution {

    private final String id;
    private final String name;
    private final String homeLink;
    private final String aboutLink;
    private final String registrationLink;
    private final String administrationLink;
    private final String subjectsLink;
    private final String facebookLink;
    private final String logoBaseUrl;
    private final String logoLink;
    private final String institutionAcronym;
    private final String agendaLink;
    private final String certificateLink;

    public Institution(String id, String name, String homeLink, String aboutLink, String registrationLink, String administrationLink, String subjectsLink, String facebookLink, String logoBaseUrl, String logoLink, String institutionAcronym, String agendaLink, String certificateLink) {
        this.id = id;
        this.name = name;
        this.homeLink = homeLink;
        this.aboutLink = aboutLink;
        this.registrationLink = registrationLink;
        this.administrationLink = administrationLink;
        this.subjectsLink = subjectsLink;
        this.facebookLink = facebookLink;
        this.logoBaseUrl = logoBaseUrl;
        this.logoLink = logoLink;
        this.institutionAcronym = institutionAcronym;
        this.agendaLink = agendaLink;
        this.certificateLink = certificateLink;
    }

    /**
     * Every field is required: getString throws JSONException on the first missing key, and a JSON
     * null is returned as the text "null" rather than a Java null.
     */
    public static Institution fromJson(JSONObject responseObject, Context context) throws JSONException {
        return new Institution(
                responseObject.getString(context.getString(R.string.institution_id)),
                responseObject.getString(context.getString(R.string.institution_name)),
                responseObject.getString(context.getString(R.string.home_link)),
                responseObject.getString(context.getString(R.string.about_link)),
                responseObject.getString(context.getString(R.string.registration_link)),
                responseObject.getString(context.getString(R.string.administration_link)),
                responseObject.getString(context.getString(R.string.subjects_link)),
                responseObject.getString(context.getString(R.string.facebook_link)),
                responseObject.getString(context.getString(R.string.logo_base_url)),
                responseObject.getString(context.getString(R.string.logo_link)),
                responseObject.getString(context.getString(R.string.institution_acronym)),
                responseObject.getString(context.getString(R.string.agenda_link)),
                responseObject.getString(context.getString(R.string.certificate_link)));
    }

    public String getName() {
        return name;
    }

    /**
     * Keys are resource ids, not key strings, so callers need a Context to turn them into text; a
     * fresh map is built on each call, so changing it does not affect this object.
     */
    public Map<Integer, String> getKeyToPropertyMap() {
        Map<Integer, String> institutionMap = new HashMap<>();
        institutionMap.put(R.string.institution_id, id);
        institutionMap.put(R.string.institution_name, name);
        institutionMap.put(R.string.home_link, homeLink);
        institutionMap.put(R.string.about_link, aboutLink);
        institutionMap.put(R.string.registration_link, registrationLink);
        institutionMap.put(R.string.administration_link, administrationLink);
        institutionMap.put(R.string.subjects_link, subjectsLink);
        institutionMap.put(R.string.facebook_link, facebookLink);
        institutionMap.put(R.string.logo_base_url, logoBaseUrl);
        institutionMap.put(R.string.logo_link, logoLink);
        institutionMap.put(R.string.institution_acronym, institutionAcronym);
        institutionMap.put(R.string.agenda_link, agendaLink);
        institutionMap.put(R.string.certificate_link, certificateLink);
        return institutionMap;
    }

    public void savePropertiesToPreferences(SharedPreferences preferences, Context context) {
        Map<Integer, String> institutionMap = getKeyToPropertyMap();
        SharedPreferences.Editor editor = preferences.edit();
        // HashMap order is unspecified, which is harmless because every key is distinct; a null
        // value passed to putString removes that key instead of storing it.
        for (Map.Entry<Integer, String> entry : institutionMap.entrySet()) {
            editor.putString(context.getString(entry.getKey()), entry.getValue());
        }
        // apply returns at once: later reads through this SharedPreferences instance already see
        // the new values, but the disk write may still be pending.
        editor.apply();
    }

}
