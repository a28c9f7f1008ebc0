/*
 * Robolectric tests of the screens reached after an institution login: the user-type choice, the
 * user login form, the list of the signed-in user's details and the older Register screen. Each
 * test drives a screen through helpers inherited from AppTest and checks the next activity
 * started, the saved preferences and the toasts shown. The expected values are those of
 * institution 201, its users 1001 and 2001, and user 305, as the server returns them.
 */
package com.lordalia.hti;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UserScreensTest extends AppTest {

    @Test
    public void userTypeSelectionOpensRegistrationOrTheMenuAsVisitor() {
        UserTypeSelection selection = follow(loginInstitution("201"), UserTypeSelection.class);
        assertEquals("ثانوية الأمل", ((TextView) selection.findViewById(R.id.textViewBarUsertype)).getText().toString());

        // All three buttons are clicked on the same selection activity, and each is checked
        // against the next activity it starts: student opens Registration, visitor opens the menu
        // showing the visitor name, and back opens the menu.
        click(selection, R.id.studentUsertype);
        follow(selection, Registration.class);

        click(selection, R.id.visitorUsertype);
        MainActivity menu = follow(selection, MainActivity.class);
        assertEquals("زائر", ((TextView) menu.findViewById(R.id.userFullnameMain)).getText().toString());

        click(selection, R.id.backUsertype);
        // Going back is expected to leave first_launch set to true.
        assertTrue(prefs.getBoolean("first_launch", false));
        follow(selection, MainActivity.class);
    }

    @Test
    public void userLoginSavesTheProfileAndListsItsInfo() {
        // The username is typed in Arabic-Indic digits, and the login is still expected to
        // succeed.
        Registration registration = loginUser("201", "١٠٠١", "pass1");
        ListUserInfo list = follow(registration, ListUserInfo.class);
        assertEquals("1", prefs.getString("user_type_code", null));
        assertEquals("registered", prefs.getString("user_type", null));
        assertFalse(prefs.getString("minassa_token", "").isEmpty());

        // Each row's text is read by having the adapter build that row's view. The five rows are
        // expected in the order full name, major, institution, branch, year.
        ListView rows = list.findViewById(R.id.listNews);
        String[] shown = new String[rows.getAdapter().getCount()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = ((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.list_item_text_view)).getText().toString();
        }
        assertArrayEquals(new String[]{"ليلى حداد", "علوم عامة", "ثانوية الأمل", "فرع الشمال", "2026"}, shown);

        // user_type is set to visitor before going back, and the test expects the back button to
        // restore it to registered.
        prefs.edit().putString("user_type", "visitor").apply();
        click(list, R.id.backNews);
        assertEquals("registered", prefs.getString("user_type", null));
        follow(list, MainActivity.class);
    }

    @Test
    public void userLoginWithoutBranchListsNoBranchOrYear() {
        Registration registration = loginUser("305", "1002", "nour1");
        ListUserInfo list = follow(registration, ListUserInfo.class);
        // With no branch, only three rows are expected, because both the branch and the year are
        // left out.
        assertEquals(3, ((ListView) list.findViewById(R.id.listNews)).getAdapter().getCount());

        // A second click is made while the server holds its reply, and once it answers the list
        // screen is still expected to open.
        serverIsSlow();
        registration.findViewById(R.id.loginUserRegisteration).performClick();
        serverAnswers();
        follow(registration, ListUserInfo.class);
    }

    @Test
    public void oldUserLoginKeepsNoPasswordAndTakesAReplyWithoutToken() throws Exception {
        prefs.edit().putString("passString", "old").apply();
        Register register = open(Register.class);
        // The password field is private, so it is set by reflection, and the reply is handed
        // straight to the inner task's onPostExecute. That reply has success as the number 1 and
        // no minassa_token.
        Field pass = Register.class.getDeclaredField("pass");
        pass.setAccessible(true);
        pass.set(register, "pass2");
        // loginAccess is an inner class, so it needs the enclosing Register instance.
        register.new loginAccess().onPostExecute(new JSONObject().put("success", 1).put("message", "")
                .put("type", "2").put("name", "خالد منصور").put("usrid", "2001"));
        follow(register, Check.class);
        assertFalse(prefs.contains("passString"));
    }

    @Test
    public void userLoginFailuresAreToldAndOpenNothing() {
        Registration registration = loginUser("201", "1001", "wrong");
        // The toast puts the fixed "Login failed" line above the server's message, and no activity
        // may start.
        assertEquals("Login failed\nاسم المستخدم أو كلمة المرور غير صحيحة", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(registration).getNextStartedActivity());

        // With the password emptied, the toast shown is the app's own prompt to enter a username
        // and password.
        type(registration, R.id.passwordRegisteration, "");
        click(registration, R.id.loginUserRegisteration);
        assertEquals(app.getString(R.string.enter_username_and_password), ShadowToast.getTextOfLatestToast());
    }
}
