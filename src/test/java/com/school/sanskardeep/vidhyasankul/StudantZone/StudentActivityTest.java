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

@RunWith(RobolectricTestRunner.class)
public class StudentActivityTest {

    private static int count(String path) throws Exception {
        return StudentSteps.get(path).getJSONArray("data").length();
    }

    private static SharedPreferences counters() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("DataCounter", 0);
    }

    @Test
    public void dashboardShowsTheStudentAndCountsEverythingNewOnFirstVisit() throws Exception {
        StudentActivity dash = StudentSteps.login("aarav.patel", "aarav@2011");
        Screens.waitFor(() -> dash.examBadgeView.getVisibility() == View.VISIBLE);
        assertEquals("Aarav Patel", dash.nameView.getText().toString());
        assertEquals("GR-2017-114", dash.grNoView.getText().toString());
        assertEquals("14-06-2011", dash.dobView.getText().toString());
        assertEquals("8", dash.standardView.getText().toString());
        assertEquals("A", dash.divisionView.getText().toString());
        assertEquals("12", dash.rollNoView.getText().toString());
        assertTrue(PrefsManager.getInstance(dash).getPhotoUrl().endsWith("/students/aarav-patel.png"));
        assertEquals(String.valueOf(count(ApiEndpoints.noticeApi)), dash.badgeView.getText().toString());
        assertEquals(String.valueOf(count(ApiEndpoints.examScheduleApi) + count(ApiEndpoints.examResultApi)),
                dash.examBadgeView.getText().toString());
    }

    @Test
    public void badgesCountOnlyNoticeTitlesAndExamsNotSeenBefore() throws Exception {
        StudentActivity dash = StudentSteps.login("aarav.patel", "aarav@2011");
        Screens.waitFor(() -> dash.examBadgeView.getVisibility() == View.VISIBLE);
        String token = StudentSteps.token();
        JSONArray notices = StudentSteps.get(ApiEndpoints.noticeApi).getJSONArray("data");
        List<String> seen = new ArrayList<>();
        for (int i = 1; i < notices.length(); i++) {
            seen.add(notices.getJSONObject(i).getString("title"));
        }
        counters().edit()
                .putString(token + "noticearray", new com.google.gson.Gson().toJson(seen)).putInt(token + "noticecount", 0)
                .putInt(token + "examschdulearray", count(ApiEndpoints.examScheduleApi) - 1).putInt(token + "examschcounter", 0)
                .putInt(token + "examrecounter", 0).commit();

        dash.onBackPressed();
        MainActivity home = Screens.next(dash);
        StudentActivity again = StudentSteps.open(home, R.id.stu_prf_pic);
        Screens.waitFor(() -> again.examBadgeView.getVisibility() == View.VISIBLE);
        assertEquals("1", again.badgeView.getText().toString());
        assertEquals("1", again.examBadgeView.getText().toString());
    }

    @Test
    public void eachTileOpensItsScreenAndBackGoesHome() {
        StudentActivity dash = StudentSteps.login("aarav.patel", "aarav@2011");
        int[] tiles = {R.id.personal_info, R.id.attendance_info, R.id.syllabus_info, R.id.homework_info,
                R.id.time_table_info, R.id.e_library_info, R.id.exam_result_info, R.id.fees_info,
                R.id.transport_info, R.id.leave_info, R.id.online_info, R.id.notice_info};
        Class<?>[] screens = {PersonalInfomationActivity.class, AttendanceInfo.class, SyllabusInfoActivity.class,
                HomeWorkActivity.class, TimeTableInfoActivity.class, ElibraryInfoActivity.class,
                ExamResultInfoActivity.class, FeesActivity.class, TransportInfoActivity.class,
                LeaveApplicationActivity.class, OnlineClassActivity.class, NoticeInfoActivity.class};
        shadowOf(dash).clearNextStartedActivities();
        for (int i = 0; i < tiles.length; i++) {
            dash.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
        }
        dash.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dash.isFinishing());
    }

    @Test
    public void sessionCheckLetsAKnownTokenThroughAndLogsARefusedOneOut() {
        StudentActivity dash = StudentSteps.login("aarav.patel", "aarav@2011");
        Activity info = StudentSteps.open(dash, R.id.personal_info);
        StudentSteps.settle();
        assertNull(shadowOf(info).peekNextStartedActivity());

        PrefsManager.getInstance(dash).saveTokenId("Token not-a-session");
        info.finish();
        Activity refused = StudentSteps.open(dash, R.id.personal_info);
        Activity home = Screens.next(refused);
        assertTrue(home instanceof MainActivity);
        Screens.waitFor(() -> "Student Block".equals(StudentSteps.toast()));
        assertEquals("", StudentSteps.token());
    }

    @Test
    public void logoutGoesToTheNextStoredStudentThenHome() {
        StudentActivity aarav = StudentSteps.login("aarav.patel", "aarav@2011");
        String aaravToken = StudentSteps.token();
        aarav.onBackPressed();
        StudentActivity diya = StudentSteps.login(Screens.next(aarav), "diya.shah", "diya@2009");
        Screens.waitFor(() -> diya.examBadgeView.getVisibility() == View.VISIBLE);
        String diyaToken = StudentSteps.token();
        assertTrue(counters().contains(diyaToken + "noticecount"));

        diya.logoutButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.logout_yes).performClick();
        assertEquals(aaravToken, StudentSteps.token());
        assertFalse(counters().contains(diyaToken + "noticecount"));
        assertFalse(counters().contains(diyaToken + "examschcounter"));
        StudentActivity next = Screens.next(diya);
        Screens.waitFor(() -> next.nameView.getText().length() > 0);
        assertEquals("Aarav Patel", next.nameView.getText().toString());
        assertEquals(1, new StudentDbHelper(next).getAllStudents().size());

        next.logoutButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.logout_yes).performClick();
        assertTrue(Screens.next(next) instanceof MainActivity);
        assertTrue(new StudentDbHelper(next).getAllStudents().isEmpty());
        assertEquals("", StudentSteps.token());
    }

    @Test
    public void aStoredStudentPickedInTheHomeDrawerOpensUnderItsToken() {
        StudentActivity aarav = StudentSteps.login("aarav.patel", "aarav@2011");
        String aaravToken = StudentSteps.token();
        aarav.onBackPressed();
        StudentActivity diya = StudentSteps.login(Screens.next(aarav), "diya.shah", "diya@2009");
        diya.onBackPressed();
        MainActivity home = Screens.next(diya);
        RecyclerView drawerList = home.findViewById(R.id.stu_login_rv);
        drawerList.measure(0, 0);
        drawerList.layout(0, 0, 600, 1000);
        View aaravRow = null;
        for (int i = 0; i < drawerList.getChildCount(); i++) {
            if (Screens.texts(drawerList.getChildAt(i)).contains("Aarav Patel")) {
                aaravRow = drawerList.getChildAt(i).findViewById(R.id.drawer_linerlayout);
            }
        }
        aaravRow.performClick();
        StudentActivity dash = Screens.next(home);
        Screens.waitFor(() -> dash.nameView.getText().length() > 0);
        assertEquals(aaravToken, StudentSteps.token());
        assertEquals("Aarav Patel", dash.nameView.getText().toString());
    }
}
