/*
 * Checks the leave application form opened from the leave list's add menu. It covers choosing a
 * range by calendar taps, entering a reason, applying, and what happens on a missing date or
 * reason, a refused overlapping leave, and failed or unreadable answers. form() logs in and waits
 * for AppFlags.leavesLoaded before using the add action, so every test starts from the loaded
 * list. A successful apply returns to the list, and both the new row and the leaves endpoint are
 * checked for the leave.
 */
package com.school.sanskardeep.vidhyasankul.StudantZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.Screens;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.LocalDate;

import app.util.ApiEndpoints;
import app.util.AppFlags;

@RunWith(RobolectricTestRunner.class)
public class LeaveAddActivityTest {

    private static LeaveAddActivity form() {
        StudentActivity dash = Screens.login("aarav.patel", "aarav@2011");
        LeaveApplicationActivity list = Screens.tile(dash, R.id.leave_info);
        // The add action is used only after the leave list has loaded.
        Screens.waitFor(() -> AppFlags.leavesLoaded);
        shadowOf(list).clickMenuItem(R.id.action_add_leave);
        return Screens.next(list);
    }

    @Test
    public void aRangeAndAReasonApplyTheLeaveAndTheListShowsIt() throws Exception {
        LeaveAddActivity form = form();
        // Thirty days ahead keeps the range clear of the pending leave near today. The end is two
        // days later, making a three-day leave.
        LocalDate from = LocalDate.now().plusDays(30), to = from.plusDays(2);
        StudentSteps.tap(form.calendarView, from.minusDays(1)); // with today already marked: today to that day
        StudentSteps.tap(form.calendarView, from);              // a new start
        StudentSteps.tap(form.calendarView, to);                // its end
        assertEquals(StudentSteps.dmy(from), form.startDateView.getText().toString());
        assertEquals(StudentSteps.dmy(to), form.endDateView.getText().toString());
        form.reasonEdit.setText("Trip to Ambaji");
        form.applyCard.performClick();

        LeaveApplicationActivity list = Screens.next(form);
        assertEquals("Leave applied successfully.", Screens.toast());
        StudentSteps.leavesShown();
        // The row must show the range, the Pending status, 3 days counted inclusively, and today
        // as the applied date.
        assertTrue(Screens.texts(StudentSteps.leaveRow(list, "Trip to Ambaji")).containsAll(java.util.Arrays.asList(
                StudentSteps.dmy(from) + " to " + StudentSteps.dmy(to), "Pending", "3", StudentSteps.dmy(LocalDate.now()))));
        // The endpoint gives from_date and to_date in yyyy-MM-dd form, which matches
        // LocalDate.toString, not the dd-MM-yyyy shown on the form.
        JSONArray sent = Screens.get(ApiEndpoints.leavesApi).getJSONArray("data");
        boolean found = false;
        for (int i = 0; i < sent.length(); i++) {
            found |= sent.getJSONObject(i).getString("reason").equals("Trip to Ambaji")
                    && sent.getJSONObject(i).getString("from_date").equals(from.toString())
                    && sent.getJSONObject(i).getString("to_date").equals(to.toString());
        }
        assertTrue(found);
    }

    @Test
    public void noDateNoReasonOrARefusalKeepTheFormWithItsMessage() {
        LeaveAddActivity form = form();
        form.applyCard.performClick();
        // Applying with no date chosen gives the date toast before any reason check.
        assertEquals("Please Select Date", ShadowToast.getTextOfLatestToast());

        MaterialCalendarView calendar = form.calendarView;
        LocalDate day = LocalDate.now().plusDays(6); // within the pending leave of 5 to 7 days from now
        StudentSteps.tap(calendar, day.plusDays(10));
        // The second tap falls before the first and leaves a one-day choice, so both date fields
        // later read the same day.
        StudentSteps.tap(calendar, day);
        form.applyCard.performClick();
        // With a date but an empty reason, the error sits on the reason field and no request is
        // made.
        assertEquals(form.getString(R.string.leavereasone), form.reasonEdit.getError().toString());

        form.reasonEdit.setText("Exam preparation");
        form.applyCard.performClick();
        // The overlap refusal arrives as a toast. The form then stays enabled, keeps its fields
        // and starts no activity.
        Screens.waitFor(() -> Screens.toast() != null && Screens.toast().startsWith("Leave is already applied from"));
        assertTrue(form.applyCard.isEnabled());
        assertEquals(StudentSteps.dmy(day) + " " + StudentSteps.dmy(day) + " Exam preparation",
                form.startDateView.getText() + " " + form.endDateView.getText() + " " + form.reasonEdit.getText());
        assertNull(shadowOf(form).peekNextStartedActivity());
    }

    @Test
    public void aFailedOrUnreadableAnswerClosesTheDialogAndLetsTheUserTryAgain() {
        LeaveAddActivity form = form();
        StudentSteps.tap(form.calendarView, LocalDate.now().plusDays(40));
        form.reasonEdit.setText("Trip");
        Screens.answer("leave_add", ""); // no answer at all
        form.applyCard.performClick();
        Screens.waitFor(form.applyCard::isEnabled);
        Screens.answer("leave_add", "{}"); // no type and message
        form.applyCard.performClick();
        Screens.waitFor(form.applyCard::isEnabled);
        assertEquals("UnSuccessfully Post", Screens.toast());
        // Both the empty body and the empty object must re-enable the apply card. The second shows
        // the failure toast, and the progress dialog ends closed.
        assertFalse(form.progressDialog.isShowing());
    }
}
