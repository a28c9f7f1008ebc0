/*
 * Checks two record classes: how a linked account's affiliation text drops missing parts, and
 * which user type codes count as registered.
 */
package com.lordalia.hti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lordalia.hti.classes.ChildUser;
import com.lordalia.hti.classes.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    private static ChildUser child(String branchName, String typeName) {
        return new ChildUser("1001", "ليلى حداد", "201", "ثانوية الأمل", "1", typeName, "7", branchName, "12");
    }

    @Test
    public void affiliationLeavesOutMissingBranchAndType() {
        assertEquals("ثانوية الأمل - الشمال - طالب", child("الشمال", "طالب").getAffiliationAbbreviatedWithUserType());
        // null, the text "null" with or without spaces, and a blank string all count as missing.
        for (String missing : new String[]{null, "null", " null ", "  "}) {
            assertEquals("ثانوية الأمل - طالب", child(missing, "طالب").getAffiliationAbbreviatedWithUserType());
            assertEquals("ثانوية الأمل - الشمال", child("الشمال", missing).getAffiliationAbbreviatedWithUserType());
        }
    }

    /**
     * Only the type code varies; every other field is fixed.
     */
    private static String type(String code) {
        return new User("u", "f", "n", code, "", "", "", "", "", "").getType();
    }

    @Test
    public void onlyStudentTeacherAndDirectorCodesAreRegistered() {
        assertEquals("registered", type("1"));
        assertEquals("registered", type("2"));
        assertEquals("registered", type("4"));
        assertEquals("visitor", type("3"));
        // "01" is not read as 1, so it counts as a visitor.
        assertEquals("visitor", type("01"));
        assertEquals("visitor", type(""));
        // A null code gives a null type rather than "visitor".
        assertNull(type(null));
    }
}
