/*
 * Holds one child account's profile strings, built from a JSON response whose keys are string
 * resources, and formats them into affiliation labels of the form institution, branch, user type.
 */
package com.lordalia.hti.classes;

import android.content.Context;

import com.lordalia.hti.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildUser {

    private final String username;
    private final String userFullname;
    private final String institutionId;
    private final String institutionName;
    private final String userTypeCode;
    private final String userTypeName;
    private final String branchId;
    private final String branchName;
    private final String sectionId;

    public ChildUser(String username, String userFullname, String institutionId, String institutionName, String userTypeCode, String userTypeName, String branchId, String branchName, String sectionId) {
        this.username = username;
        this.userFullname = userFullname;
        this.institutionId = institutionId;
        this.institutionName = institutionName;
        this.userTypeCode = userTypeCode;
        this.userTypeName = userTypeName;
        this.branchId = branchId;
        this.branchName = branchName;
        this.sectionId = sectionId;
    }

    /**
     * getString throws JSONException when any of the nine keys is missing, so no partly filled
     * object is returned; a JSON null comes back as the text "null", which the affiliation methods
     * treat like an empty value.
     */
    public static ChildUser fromJson(JSONObject responseObject, Context context) throws JSONException {
        return new ChildUser(
                responseObject.getString(context.getString(R.string.username)),
                responseObject.getString(context.getString(R.string.user_full_name)),
                responseObject.getString(context.getString(R.string.institution_id)),
                responseObject.getString(context.getString(R.string.institution_name)),
                responseObject.getString(context.getString(R.string.user_type_code)),
                responseObject.getString(context.getString(R.string.user_type_name)),
                responseObject.getString(context.getString(R.string.branch_id)),
                responseObject.getString(context.getString(R.string.branch_name)),
                responseObject.getString(context.getString(R.string.section_id)));
    }

    public String getUsername() {
        return username;
    }

    public String getUserFullname() {
        return userFullname;
    }

    public String getInstitutionId() {
        return institutionId;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public String getUserTypeCode() {
        return userTypeCode;
    }

    public String getUserTypeName() {
        return userTypeName;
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

    public String getAffiliationAbbreviated() {
        String affiliation;
        // Institution "City School" with branch "North" gives "City School - North"; a null, blank
        // or literal "null" branch gives just "City School", and surrounding spaces in the branch
        // are only ignored for this test, not trimmed from the output.
        if (branchName == null || branchName.trim().equals("null") || branchName.trim().isEmpty())
            affiliation = this.institutionName;
        else
            affiliation = this.institutionName + " - " + this.branchName;
        return affiliation;
    }

    public String getAffiliationAbbreviatedWithUserType() {
        String fullAffiliationName = getAffiliationAbbreviated();
        // Appends the type name to the affiliation, so "City School - North" with "Parent" becomes
        // "City School - North - Parent"; a missing, blank or "null" type leaves the affiliation
        // unchanged.
        if (userTypeName == null || userTypeName.trim().equals("null") || userTypeName.trim().isEmpty())
            return fullAffiliationName;
        else
            return fullAffiliationName + " - " + userTypeName;
    }
}
