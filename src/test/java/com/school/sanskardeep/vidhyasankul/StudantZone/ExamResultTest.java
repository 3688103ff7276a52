package com.school.sanskardeep.vidhyasankul.StudantZone;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.Screens;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.AppFlags;
import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class ExamResultTest {

    private static final String MEDIA = "https://school.example/media/";

    @Before
    public void fresh() {
        AppFlags.examDataLoaded = false;
    }

    @Test
    public void scheduleAndResultTabsOpenPdfsAndClearBadge() {
        Activity dashboard = StudentRoute.dashboard();
        View badge = dashboard.findViewById(R.id.exam_badge_textView);
        Screens.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        ExamResultInfoActivity screen = StudentRoute.tile(dashboard, R.id.exam_result_info);
        Screens.waitFor(() -> screen.tabAdapter != null);
        Screens.waitFor(() -> true);
        assertEquals("Exam Schedule", screen.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Exam Result", screen.tabLayout.getTabAt(1).getText().toString());

        RecyclerView schedule = screen.findViewById(R.id.exam_schedule_recycle);
        assertEquals(List.of("Unit Test 2 Timetable", "Second Term Timetable"), Screens.texts(schedule));
        View pdf = StudentRoute.row(schedule, 0).findViewById(R.id.syllabus_pdf_thumb);
        pdf.performClick();
        assertEquals(MEDIA + "exams/8-unit-test-2.pdf",
                StudentRoute.openedPdf(screen, new File(AppUtils.examScheduleDir, "8-unit-test-2.pdf")).getDataString());
        StudentRoute.opensStoredCopy(screen, pdf, "ExamSchedule/8-unit-test-2.pdf");

        screen.tabLayout.getTabAt(1).select();
        Screens.waitFor(() -> true);
        RecyclerView results = screen.findViewById(R.id.exam_result_recycle);
        assertEquals(List.of("First Term Result", "Unit Test 1 Result"), Screens.texts(results));
        View result = StudentRoute.row(results, 0).findViewById(R.id.syllabus_pdf_thumb);
        result.performClick();
        assertEquals(MEDIA + "results/1101-first-term.pdf",
                StudentRoute.openedPdf(screen, new File(AppUtils.examResultDir, "1101-first-term.pdf")).getDataString());
        StudentRoute.opensStoredCopy(screen, result, "ExamResult/1101-first-term.pdf");

        // back on the dashboard the exam badge is gone
        screen.onBackPressed();
        Activity again = Screens.next(screen);
        Screens.settle();
        assertEquals(View.GONE, again.findViewById(R.id.exam_badge_textView).getVisibility());
    }
}
