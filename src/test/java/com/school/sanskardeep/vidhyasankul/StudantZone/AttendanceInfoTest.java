/*
 * Checks the attendance screen against the day list returned by the same attendance endpoint, not
 * against fixed numbers. expected() recounts the month's present, absent and holiday days from the
 * raw list, and shown() reads the three count views in the same order. assertMonth compares the
 * two, and the month heading, for a month given as an offset from now. The first test also checks
 * calendar selection and highlighting, then pages back and forward. The second test opens the
 * screen after a failed fetch.
 */
package com.school.sanskardeep.vidhyasankul.StudantZone;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.Screens;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.ApiEndpoints;
import app.util.AppFlags;

@RunWith(RobolectricTestRunner.class)
public class AttendanceInfoTest {

    /** The month's present, absent and holiday days as the server's day list gives them. */
    private static String expected(JSONArray days, String monthYear) throws Exception {
        // Days are matched by a suffix against the MM-yyyy key. A day with present "1" counts as
        // present and is also counted as a holiday if holiday is "1". A day counts as absent only
        // when both flags are "0".
        int present = 0, absent = 0, holiday = 0;
        for (int i = 0; i < days.length(); i++) {
            JSONObject day = days.getJSONObject(i);
            if (day.getString("date").endsWith(monthYear)) {
                present += day.getString("present").equals("1") ? 1 : 0;
                holiday += day.getString("holiday").equals("1") ? 1 : 0;
                absent += day.getString("present").equals("0") && day.getString("holiday").equals("0") ? 1 : 0;
            }
        }
        // The result is space-separated in the same order as shown(), so one failed assertion
        // reports all three counts, for example "18 3 2".
        return present + " " + absent + " " + holiday;
    }

    private static String shown(AttendanceInfo screen) {
        return screen.presentView.getText() + " " + screen.absentView.getText() + " " + screen.holidayView.getText();
    }

    /**
     * offset is in months from now, and Calendar.add rolls the year, so -2 in February gives
     * December of the year before. The heading uses the default locale's month name, while the
     * MM-yyyy key matches the day list's numeric form.
     */
    private static void assertMonth(AttendanceInfo screen, JSONArray days, int offset) throws Exception {
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, offset);
        assertEquals(new SimpleDateFormat("MMMM, yyyy").format(month.getTime()), screen.currentMonthView.getText().toString());
        assertEquals(expected(days, new SimpleDateFormat("MM-yyyy").format(month.getTime())), shown(screen));
    }

    @Test
    public void monthCountsPresentAbsentAndHolidaysAndRecountsOnPaging() throws Exception {
        StudentActivity dash = Screens.login("aarav.patel", "aarav@2011");
        AttendanceInfo screen = Screens.tile(dash, R.id.attendance_info);
        // The assertions below need the screen's load to have finished, which AppFlags.dataLoaded
        // signals.
        Screens.waitFor(() -> AppFlags.dataLoaded);
        // The expected values come from the endpoint the screen reads, so the test holds whatever
        // days the server returns.
        JSONArray days = Screens.get(ApiEndpoints.attendanceApi).getJSONArray("data");
        // Locale.US makes the day-month-year parse independent of the device locale.
        SimpleDateFormat dmy = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        List<Date> present = new ArrayList<>();
        for (int i = 0; i < days.length(); i++) {
            if (days.getJSONObject(i).getString("present").equals("1")) {
                present.add(dmy.parse(days.getJSONObject(i).getString("date")));
            }
        }
        // The calendar must select exactly the present days of the whole list, in list order, and
        // not only those of the shown month.
        assertEquals(present, screen.calendarView.getSelectedDates());
        int marked = 0; // the shown month's absent days and holidays are highlighted
        for (int i = 0; i < days.length(); i++) {
            // Cells are looked up by their Date tag, so days without a cell in the displayed month
            // add nothing.
            View cell = screen.calendarView.findViewWithTag(dmy.parse(days.getJSONObject(i).getString("date")));
            marked += cell != null && cell.isActivated() ? 1 : 0;
        }
        String[] counts = shown(screen).split(" ");
        // counts[1] is the absent count and counts[2] the holiday count, in shown()'s order. Their
        // sum must equal the number of activated cells.
        assertEquals(Integer.parseInt(counts[1]) + Integer.parseInt(counts[2]), marked);

        assertMonth(screen, days, 0);
        screen.backButton.performClick();
        assertMonth(screen, days, -1);
        screen.backButton.performClick();
        assertMonth(screen, days, -2);
        // Three steps forward from -2 land on +1, so forward paging is checked across the starting
        // month.
        screen.nextButton.performClick();
        screen.nextButton.performClick();
        screen.nextButton.performClick();
        assertMonth(screen, days, 1);
    }

    @Test
    public void aFailedFetchIsFetchedAgainAtTheNextOpening() throws Exception {
        StudentActivity dash = Screens.login("aarav.patel", "aarav@2011");
        // The first opening gets an empty JSON object from attendance_api. The screen returned is
        // a later opening, which must show the real month.
        AttendanceInfo screen = StudentSteps.reopenedAfter(dash, R.id.attendance_info, "attendance_api", "{}");
        Screens.waitFor(() -> AppFlags.dataLoaded);
        assertMonth(screen, Screens.get(ApiEndpoints.attendanceApi).getJSONArray("data"), 0);
    }
}
