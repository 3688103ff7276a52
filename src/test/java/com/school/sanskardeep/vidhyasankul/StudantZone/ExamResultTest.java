/*
 * Covers the exam screen opened from the dashboard tile. Its Exam Schedule and Exam Result tabs
 * list PDFs that open from each row's thumbnail, and going back hides the exam badge that showed
 * before. The second test serves an empty object from examresult_api for one opening, then clears
 * that answer. It checks that the next opening fetches and lists the results.
 */
package com.school.sanskardeep.vidhyasankul.StudantZone;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.Screens;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class ExamResultTest {

    /**
     * Base of the PDF URLs. Each expected local file is the URL's last segment inside the folder
     * for its tab.
     */
    private static final String MEDIA = "https://school.example/media/";

    @Test
    public void scheduleAndResultTabsOpenPdfsAndClearBadge() {
        Activity dashboard = Screens.login("aarav.patel", "aarav@2011");
        View badge = dashboard.findViewById(R.id.exam_badge_textView);
        // The badge must be visible before the screen opens, or the later GONE check would prove
        // nothing.
        Screens.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        ExamResultInfoActivity screen = Screens.tile(dashboard, R.id.exam_result_info);
        Screens.waitFor(() -> screen.tabAdapter != null);
        Screens.idle();
        assertEquals("Exam Schedule", screen.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Exam Result", screen.tabLayout.getTabAt(1).getText().toString());

        RecyclerView schedule = screen.findViewById(R.id.exam_schedule_recycle);
        assertEquals(List.of("Unit Test 2 Timetable", "Second Term Timetable"), Screens.texts(schedule));
        Screens.opensPdf(screen, Screens.row(schedule, 0).findViewById(R.id.syllabus_pdf_thumb), MEDIA + "exams/8-unit-test-2.pdf",
                new File(AppUtils.examScheduleDir, "8-unit-test-2.pdf"));

        // The result list is only looked up after tab 1 is selected and the looper idled.
        screen.tabLayout.getTabAt(1).select();
        Screens.idle();
        RecyclerView results = screen.findViewById(R.id.exam_result_recycle);
        assertEquals(List.of("First Term Result", "Unit Test 1 Result"), Screens.texts(results));
        Screens.opensPdf(screen, Screens.row(results, 0).findViewById(R.id.syllabus_pdf_thumb), MEDIA + "results/1101-first-term.pdf",
                new File(AppUtils.examResultDir, "1101-first-term.pdf"));

        // back on the dashboard the exam badge is gone
        screen.onBackPressed();
        // Going back starts a new dashboard, which is read as the next started activity. settle()
        // lets its pending work run before the badge is checked.
        Activity again = Screens.next(screen);
        Screens.settle();
        assertEquals(View.GONE, again.findViewById(R.id.exam_badge_textView).getVisibility());
    }

    @Test
    public void resultsThatFailedToLoadAreFetchedAgainAtTheNextOpening() {
        Activity dashboard = Screens.login("aarav.patel", "aarav@2011");
        // The empty object applies only to the first opening. Setting null before leaving makes
        // the next opening get the regular results.
        Screens.answer("examresult_api", "{}");
        ExamResultInfoActivity failed = Screens.tile(dashboard, R.id.exam_result_info);
        Screens.waitFor(() -> failed.tabAdapter != null);
        Screens.answer("examresult_api", null);
        failed.onBackPressed();
        ExamResultInfoActivity screen = Screens.tile(Screens.next(failed), R.id.exam_result_info);
        Screens.waitFor(() -> screen.tabAdapter != null);
        screen.tabLayout.getTabAt(1).select();
        Screens.idle();
        assertEquals(List.of("First Term Result", "Unit Test 1 Result"), Screens.texts(screen.findViewById(R.id.exam_result_recycle)));
    }
}
