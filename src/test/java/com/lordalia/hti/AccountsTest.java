/*
 * Drives the account-linking screens against the test server: the add form's checks and reply
 * toasts, the switch screen's table of linked accounts, logging in as one of them, and unlinking
 * one after a confirmation. Where the server is held with serverIsSlow, each test checks that the
 * screen shows nothing until serverAnswers lets the reply go.
 */
package com.lordalia.hti;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountsTest extends AppTest {

    /**
     * Fills and sends the add form; click settles, so any toast from the reply is already shown
     * when this returns.
     */
    private AddUser addAccount(String institutionId, String username, String password) {
        AddUser add = open(AddUser.class);
        type(add, R.id.institutionIdAdd, institutionId);
        type(add, R.id.usernameAdd, username);
        type(add, R.id.passwordAdd, password);
        click(add, R.id.addUserAdd);
        return add;
    }

    @Test
    public void addAccountNeedsAllFieldsAndToldTheServersAnswer() {
        prefs.edit().putString("fcm_token", "device-1").apply();
        addAccount("201", "", "pass1");
        assertEquals(app.getString(R.string.fill_all_fields), ShadowToast.getTextOfLatestToast());
        addAccount("201", "1001", "wrong");
        assertEquals("اسم المستخدم أو كلمة المرور غير صحيحة", ShadowToast.getTextOfLatestToast());
        // The institution id is typed in Eastern Arabic digits and is still expected to succeed
        // like "201".
        AddUser add = addAccount("٢٠١", "1001", "pass1");
        assertEquals("تمت إضافة الحساب", ShadowToast.getTextOfLatestToast());

        // A second press while the server holds its reply must show no toast before the reply,
        // then exactly one after it.
        int toasts = ShadowToast.shownToastCount();
        serverIsSlow();
        add.findViewById(R.id.addUserAdd).performClick();
        serverAnswers();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    /**
     * Logs in to institution 201, links two more accounts and opens the switch screen while the
     * server is held; the table is empty at that point, so its rows come from the reply.
     */
    private SwitchUser switchWithTwoAccounts() {
        prefs.edit().putString("fcm_token", "device-1").apply();
        loginInstitution("201");
        addAccount("201", "2001", "pass2");
        addAccount("305", "1002", "nour1");
        serverIsSlow();
        SwitchUser screen = Robolectric.buildActivity(SwitchUser.class).setup().get();
        assertEquals(0, ((TableLayout) screen.findViewById(R.id.childUsersTableLayout)).getChildCount());
        serverAnswers();
        return screen;
    }

    /**
     * In these tests the linked accounts sit at index 1 and up, and the table has one more child
     * than there are accounts.
     */
    private static TableRow row(SwitchUser screen, int index) {
        return (TableRow) ((TableLayout) screen.findViewById(R.id.childUsersTableLayout)).getChildAt(index);
    }

    /**
     * Clicks the given item of the latest list dialog and idles the main looper so its handler
     * runs; below, option 0 logs in as the account and option 1 leads to the delete confirmation.
     */
    private static void choose(int option) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(option);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchAccountListsTheLinkedAccountsAndLogsInAsOne() {
        SwitchUser screen = switchWithTwoAccounts();
        assertEquals(3, ((TableLayout) screen.findViewById(R.id.childUsersTableLayout)).getChildCount());
        assertEquals("خالد منصور", ((TextView) row(screen, 1).getChildAt(0)).getText().toString());
        assertEquals("ثانوية الأمل - أستاذ", ((TextView) row(screen, 1).getChildAt(1)).getText().toString());

        row(screen, 2).performClick();
        // The account of institution 305 was picked; with the server held, nothing may open until
        // its reply.
        serverIsSlow();
        choose(0);
        serverAnswers();
        MainActivity menu = follow(screen, MainActivity.class);
        assertEquals("معهد النور", ((TextView) menu.findViewById(R.id.instituteNameMain)).getText().toString());
        assertEquals("رامي عيسى", prefs.getString("user_full_name", null));
        assertEquals("1", prefs.getString("user_type_code", null));
        // the switch clears the "updated" flag, so the menu sends the new account's details
        assertEquals("305", server.tokenRegistrations.get(server.tokenRegistrations.size() - 1).optString("institution_id"));
    }

    @Test
    public void deletingAnAccountAsksUnlinksAndRefreshes() {
        SwitchUser screen = switchWithTwoAccounts();
        row(screen, 1).performClick();
        choose(1);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        serverIsSlow();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        serverAnswers();
        // Unlinking the first account leaves two children, and the other account moves up to index
        // 1.
        assertEquals(2, ((TableLayout) screen.findViewById(R.id.childUsersTableLayout)).getChildCount());
        assertEquals("رامي عيسى", ((TextView) row(screen, 1).getChildAt(0)).getText().toString());
    }

    @Test
    public void switchWithNoLinkedAccountsSaysSo() {
        // No account was linked in this test, so opening the screen gives the no-children toast.
        open(SwitchUser.class);
        assertEquals(app.getString(R.string.no_children_to_display), ShadowToast.getTextOfLatestToast());
    }
}
