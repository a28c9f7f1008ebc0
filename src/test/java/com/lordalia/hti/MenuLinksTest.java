/*
 * Checks where each menu button leads for a logged-in user: a view intent, the in-app Web screen
 * with a URL extra, or a refusal toast when the user's type or institution does not qualify.
 */
package com.lordalia.hti;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MenuLinksTest extends AppTest {

    private MainActivity menu;

    /**
     * Clicks a button and takes, and so removes, the next started intent; a view intent becomes
     * "view <uri>", and any other must target Web and becomes "web <url extra>". A button that
     * starts nothing makes this throw on the null intent.
     */
    private String opened(int button) {
        click(menu, button);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) return "view " + intent.getData();
        assertEquals(Web.class.getName(), intent.getComponent().getClassName());
        return "web " + intent.getStringExtra("web_intent_url");
    }

    @Test
    public void eachButtonOpensItsPageForAStudent() {
        follow(loginUser("201", "1001", "pass1"), ListUserInfo.class);
        menu = open(MainActivity.class);
        String token = prefs.getString("minassa_token", null);
        // The live, agenda, absence and billing buttons share this address and differ only in the
        // goto value; the token is whatever the login stored.
        String agenda = "view https://amal.example/agenda?token=" + token + "&type=1&schoolid=201&goto=";
        assertEquals("view https://portal.example/data", opened(R.id.dataButton));
        assertEquals(agenda + "live", opened(R.id.onlineButton));
        assertEquals(agenda + "agenda", opened(R.id.agendaButton));
        assertEquals(agenda + "absence", opened(R.id.absenceButton));
        assertEquals(agenda + "billing", opened(R.id.accountingButton));
        assertEquals("view https://portal.example/results?type=1&id=1001&schoolid=201&token=" + token, opened(R.id.directorButton));
        assertEquals("view https://facebook.example/amal", opened(R.id.facebookButton));
        assertEquals("web https://amal.example/", opened(R.id.homeButton));
        assertEquals("web https://portal.example/vacations", opened(R.id.vacationsButton));
        assertEquals("web https://portal.example/network", opened(R.id.edulbButton));
        assertEquals("web https://portal.example/program?type=1&id=1001&schoolid=201", opened(R.id.teachingProgramButton));
        assertEquals("web https://portal.example/behavior?type=1&id=1001&schoolid=201", opened(R.id.behaviorButton));
        assertEquals("web https://portal.example/activities?id=201", opened(R.id.activitiesButton));
        assertEquals("web https://amal.example/certificates?id=1001&schoolid=201&token=" + token, opened(R.id.resultsButton));
        assertEquals("web https://amal.example/majors", opened(R.id.majorsButton));
        assertEquals("web https://amal.example/register", opened(R.id.registerButton));
        // A student is refused the teacher page.
        refused(R.id.teacherButton, R.string.teacher_only_webpage);
    }

    /**
     * Expects the given toast and no started screen.
     */
    private void refused(int button, int message) {
        click(menu, button);
        assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void gatedButtonsTellWhoTheyAreFor() {
        // User demo2 of institution 100 sends type 2 in its links, and is refused the student-only
        // page and the two pages gated by institution.
        follow(loginUser("100", "demo2", "2222"), ListUserInfo.class);
        menu = open(MainActivity.class);
        refused(R.id.resultsButton, R.string.student_only_webpage);
        refused(R.id.accountingButton, R.string.student_only_webpage);
        refused(R.id.majorsButton, R.string.valid_institution_only_webpage);
        refused(R.id.registerButton, R.string.valid_institution_only_webpage);
        String token = prefs.getString("minassa_token", null);
        // The teacher page carries the username twice, as tchid and as id.
        assertEquals("web https://demo.example/teachers?tchid=demo2&type=2&id=demo2&schoolid=100&token=" + token, opened(R.id.teacherButton));
    }
}
