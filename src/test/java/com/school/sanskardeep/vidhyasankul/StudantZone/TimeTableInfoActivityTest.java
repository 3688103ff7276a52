/*
 * Checks the timetable screen, which groups the week's periods by weekday in an expandable list.
 * The first test fetches the timetable reply from the same endpoint and compares the adapter
 * against it group by group and child by child, then checks that opening a group closes the one
 * that was open. The second test skips the network by filling the shared AppFlags timetable fields
 * before it builds the activity. The third reopens the screen after a first fetch answered with an
 * empty object. State passes between the screen and the tests through those static AppFlags
 * fields.
 */
package com.school.sanskardeep.vidhyasankul.StudantZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.Screens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.elib.adapter.TimetableAdapter;
import app.model.FileInfo;
import app.util.ApiEndpoints;
import app.util.AppFlags;

@RunWith(RobolectricTestRunner.class)
public class TimeTableInfoActivityTest {

    @Test
    public void oneGroupPerDayWithItsPeriodsAndOneOpenAtATime() throws Exception {
        StudentActivity dash = Screens.login("aarav.patel", "aarav@2011");
        TimeTableInfoActivity screen = Screens.tile(dash, R.id.time_table_info);
        Screens.waitFor(() -> screen.adapter != null);
        JSONObject week = Screens.get(ApiEndpoints.timetableApi).getJSONObject("data");
        // The group order must match this array, Monday to Saturday, six groups; a day missing
        // from the reply makes getJSONArray throw and fails the test.
        String[] days = {"MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};
        TimetableAdapter adapter = (TimetableAdapter) screen.expandableListView.getExpandableListAdapter();
        assertEquals(days.length, adapter.getGroupCount());
        for (int g = 0; g < days.length; g++) {
            JSONArray periods = week.getJSONArray(days[g]);
            assertEquals(periods.length(), adapter.getChildrenCount(g));
            for (int c = 0; c < periods.length(); c++) {
                JSONObject p = periods.getJSONObject(c);
                // Each child row shows its texts in this order: period number, subject, time.
                assertEquals(Arrays.asList(p.getString("period_no"), p.getString("subject"), p.getString("period_time")),
                        Screens.texts(adapter.getChildView(g, c, false, null, screen.expandableListView)));
            }
        }
        // Groups 1 and 4 are expanded in turn, and only group 4 may stay open, since one group at
        // a time is the rule.
        screen.expandableListView.expandGroup(1);
        screen.expandableListView.expandGroup(4);
        assertFalse(screen.expandableListView.isGroupExpanded(1));
        assertTrue(screen.expandableListView.isGroupExpanded(4));
    }

    @Test
    public void aPeriodWithoutSubjectKeepsNoTextOfTheRowShownBefore() {
        Screens.device();
        // The Monday entry has a subject and the Tuesday entry has an empty one; the loaded flag
        // is set with the list before the activity is built.
        AppFlags.timeTableEntries = new ArrayList<>(List.of(period("MONDAY", "Maths"), period("TUESDAY", "")));
        AppFlags.timeTableLoaded = true;
        TimeTableInfoActivity screen = Robolectric.buildActivity(TimeTableInfoActivity.class).setup().get();
        screen.expandableListView.expandGroup(0);
        Screens.idle();
        assertEquals(List.of("1", "Maths", "07:30-08:10"), Screens.texts(screen.expandableListView));
        // Expanding group 1 closes group 0, and the expected empty list shows the Tuesday row
        // carries none of the Monday row's texts.
        screen.expandableListView.expandGroup(1);
        Screens.idle();
        assertEquals(List.of(), Screens.texts(screen.expandableListView));
    }

    /**
     * Builds an entry with a fixed period number and time, so only the day and the subject differ
     * between entries.
     */
    private static FileInfo period(String day, String subject) {
        FileInfo period = new FileInfo();
        period.day = day;
        period.periodNo = "1";
        period.periodTime = "07:30-08:10";
        period.subject = subject;
        return period;
    }

    @Test
    public void aTableThatFailedToLoadIsFetchedAgainAtTheNextOpening() {
        StudentActivity dash = Screens.login("aarav.patel", "aarav@2011");
        // The first opening receives "{}" from the timetable endpoint; six groups after reopening
        // show the table was fetched again and not kept empty.
        TimeTableInfoActivity screen = StudentSteps.reopenedAfter(dash, R.id.time_table_info, "timetable_api", "{}");
        Screens.waitFor(() -> screen.adapter != null);
        assertEquals(6, screen.adapter.getGroupCount());
    }
}
