/*
 * Checks the student dashboard. Login stores the student with its token, registers the device's
 * push token, fills in the profile and counts unseen notices and exams into badges. The badges
 * count only items missing from per-token entries in the DataCounter preferences. Further tests
 * cover the session check that logs out an unknown token, logout moving to the next stored student
 * and then home while clearing that student's counters, and the home drawer listing stored
 * students newest first. Two-student tests share one helper, which also keeps the first student's
 * token for later checks.
 */
package com.school.sanskardeep.vidhyasankul.StudantZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.school.sanskardeep.vidhyasankul.MainActivity;
import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.Screens;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.storage.PrefsManager;
import app.storage.StudentDbHelper;
import app.util.ApiEndpoints;
import app.util.AppFlags;
import stubs.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class StudentActivityTest {

    /**
     * Token of the first of the two students, saved by the two-login helper so later checks can
     * see the session return to it.
     */
    private String aaravToken;

    /**
     * Number of entries in the "data" array the server returns for the path, used as an expected
     * count.
     */
    private static int count(String path) throws Exception {
        return Screens.get(path).getJSONArray("data").length();
    }

    /**
     * Preferences holding the seen lists and counters; each key is a token followed by a suffix
     * such as "noticecount", so every stored student has its own set.
     */
    private static SharedPreferences counters() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("DataCounter", 0);
    }

    /** Aarav logs in and goes back home, then Diya logs in: her dashboard. */
    private StudentActivity aaravThenDiya() {
        // The first student's back press leads home, where the second login runs, so both students
        // end up stored with the second one active.
        StudentActivity aarav = Screens.login("aarav.patel", "aarav@2011");
        aaravToken = Screens.token();
        aarav.onBackPressed();
        return Screens.login(Screens.next(aarav), "diya.shah", "diya@2009");
    }

    @Test
    public void loginStoresTheStudentAndTheDashboardShowsItAndCountsEverythingNew() throws Exception {
        StudentActivity dash = Screens.login("aarav.patel", "aarav@2011");
        String token = Screens.token();
        // Session tokens are saved with the "Token " prefix.
        assertTrue(token.startsWith("Token "));
        assertEquals(1, new StudentDbHelper(dash).getAllStudents().size());
        // The stored student's third field must hold the same session token.
        assertEquals(token, new StudentDbHelper(dash).getAllStudents().get(0).third);
        String device = dash.getSharedPreferences("Firebasepref", 0).getString("firebasetokenID", "");
        // Waits until the server has recorded this device's push token against the student's user
        // id.
        Screens.waitFor(() -> "1101".equals(SchoolServer.deviceTokens().get(device))); // aarav.patel's user id

        Screens.waitFor(() -> dash.examBadgeView.getVisibility() == View.VISIBLE);
        assertEquals("Aarav Patel", dash.nameView.getText().toString());
        assertEquals("GR-2017-114", dash.grNoView.getText().toString());
        assertEquals("14-06-2011", dash.dobView.getText().toString());
        assertEquals("8", dash.standardView.getText().toString());
        assertEquals("A", dash.divisionView.getText().toString());
        assertEquals("12", dash.rollNoView.getText().toString());
        assertTrue(PrefsManager.getInstance(dash).getPhotoUrl().endsWith("/students/aarav-patel.png"));
        // With nothing seen yet, the notice badge equals every notice, and the exam badge the sum
        // of schedules and results.
        assertEquals(String.valueOf(count(ApiEndpoints.noticeApi)), dash.badgeView.getText().toString());
        assertEquals(String.valueOf(count(ApiEndpoints.examScheduleApi) + count(ApiEndpoints.examResultApi)),
                dash.examBadgeView.getText().toString());
    }

    @Test
    public void badgesCountOnlyNoticeTitlesAndExamsNotSeenBefore() throws Exception {
        StudentActivity dash = Screens.login("aarav.patel", "aarav@2011");
        Screens.waitFor(() -> dash.examBadgeView.getVisibility() == View.VISIBLE);
        String token = Screens.token();
        JSONArray notices = Screens.get(ApiEndpoints.noticeApi).getJSONArray("data");
        List<String> seen = new ArrayList<>();
        // Starting at index 1 marks every notice but the first as seen by its title, so exactly
        // one notice is new.
        for (int i = 1; i < notices.length(); i++) {
            seen.add(notices.getJSONObject(i).getString("title"));
        }
        // Counters are set to zero and the seen schedule count one below the server's, e.g. 3
        // schedules stored as 2; commit writes synchronously, before the dashboard is opened
        // again.
        counters().edit()
                .putString(token + "noticearray", new com.google.gson.Gson().toJson(seen)).putInt(token + "noticecount", 0)
                .putInt(token + "examschdulearray", count(ApiEndpoints.examScheduleApi) - 1).putInt(token + "examschcounter", 0)
                .putInt(token + "examrecounter", 0).commit();

        // back goes home
        dash.onBackPressed();
        MainActivity home = Screens.next(dash);
        assertTrue(dash.isFinishing());
        // Opening the dashboard again from home's profile tile makes it count the badges anew from
        // the stored entries.
        StudentActivity again = Screens.tile(home, R.id.stu_prf_pic);
        Screens.waitFor(() -> again.examBadgeView.getVisibility() == View.VISIBLE);
        assertEquals("1", again.badgeView.getText().toString());
        assertEquals("1", again.examBadgeView.getText().toString());
    }

    @Test
    public void sessionCheckLetsAKnownTokenThroughAndLogsARefusedOneOut() {
        StudentActivity dash = Screens.login("aarav.patel", "aarav@2011");
        Activity info = Screens.tile(dash, R.id.personal_info);
        Screens.settle();
        assertNull(shadowOf(info).peekNextStartedActivity());

        // Swapping the saved token for one the server does not know makes the next session check
        // refuse it.
        PrefsManager.getInstance(dash).saveTokenId("Token not-a-session");
        info.finish();
        Activity refused = Screens.tile(dash, R.id.personal_info);
        Activity home = Screens.next(refused);
        assertTrue(home instanceof MainActivity);
        // The refused session goes home, shows the server's block message and clears the saved
        // token.
        Screens.waitFor(() -> "Student Block".equals(Screens.toast()));
        assertEquals("", Screens.token());
    }

    @Test
    public void logoutGoesToTheNextStoredStudentThenHome() {
        StudentActivity diya = aaravThenDiya();
        Screens.waitFor(() -> diya.examBadgeView.getVisibility() == View.VISIBLE);
        String diyaToken = Screens.token();
        // The second student's counters exist before logout, so their absence afterwards shows
        // that logout removed them.
        assertTrue(counters().contains(diyaToken + "noticecount"));

        diya.logoutButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.logout_yes).performClick();
        // Confirming logout switches the saved token to the remaining stored student at once.
        assertEquals(aaravToken, Screens.token());
        assertFalse(counters().contains(diyaToken + "noticecount"));
        assertFalse(counters().contains(diyaToken + "examschcounter"));
        StudentActivity next = Screens.next(diya);
        Screens.waitFor(() -> next.nameView.getText().length() > 0);
        assertEquals("Aarav Patel", next.nameView.getText().toString());
        assertEquals(1, new StudentDbHelper(next).getAllStudents().size());

        next.logoutButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.logout_yes).performClick();
        // Logging out the last stored student lands on home with an empty database and no token.
        assertTrue(Screens.next(next) instanceof MainActivity);
        assertTrue(new StudentDbHelper(next).getAllStudents().isEmpty());
        assertEquals("", Screens.token());
    }

    @Test
    public void homeDrawerListsStoredStudentsNewestFirstAndOneTappedOpensUnderItsToken() {
        StudentActivity diya = aaravThenDiya();
        diya.onBackPressed();
        MainActivity home = Screens.next(diya);
        RecyclerView students = home.findViewById(R.id.stu_login_rv);
        // The drawer list is measured and laid out by hand so its rows exist to read and click.
        students.measure(0, 0);
        students.layout(0, 0, 600, 1000);
        // Newest first: the student who logged in last is at the top.
        assertEquals(List.of("Diya Shah", "Aarav Patel"), Screens.texts(students));
        // Set first, so the check below can show that the drawer tap resets it.
        AppFlags.dataLoaded = true;
        // Child 1 is the older student; the tap switches the token, clears isLoggedIn and
        // dataLoaded, and opens that student's dashboard without finishing home.
        students.getChildAt(1).findViewById(R.id.drawer_linerlayout).performClick();
        assertEquals(aaravToken, Screens.token());
        assertFalse(home.getSharedPreferences("SchoolLoginPref", 0).getBoolean("isLoggedIn", true));
        assertFalse(AppFlags.dataLoaded);
        assertFalse(home.isFinishing());

        StudentActivity dash = Screens.next(home);
        Screens.waitFor(() -> dash.nameView.getText().length() > 0);
        assertEquals("Aarav Patel", dash.nameView.getText().toString());
    }
}
