/*
 * Checks the leave edit screen opened from a pending row. It must come pre-filled with the leave's
 * dates, reason and an "Update" title, and every day of the range must be selected on the
 * calendar. Saving must replace the old leave on the list. A second test answers leave_edit first
 * with an empty body and then with an empty JSON object; each failed save must re-enable the apply
 * card, toast the failure and close the progress dialog, so the user can try again.
 */
package com.school.sanskardeep.vidhyasankul.StudantZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.Screens;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.LocalDate;

import app.util.ApiEndpoints;
import app.util.AppFlags;

@RunWith(RobolectricTestRunner.class)
public class LeaveEditActivityTest {

    @Test
    public void aPendingLeaveOpensFilledInAndUpdateChangesIt() throws Exception {
        StudentActivity dash = Screens.login("diya.shah", "diya@2009");
        // The range spans three days, so the calendar is expected to hold from, from+1 and to as
        // selected dates.
        LocalDate from = LocalDate.now().plusDays(60), to = from.plusDays(2);
        Screens.post(ApiEndpoints.leaveAdd, "school_id", "SV0010", "from_date", from.toString(), "to_date", to.toString(),
                "reason", "Edit me");
        LeaveApplicationActivity list = Screens.tile(dash, R.id.leave_info);
        Screens.waitFor(() -> AppFlags.leavesLoaded);

        LeaveEditActivity edit = Screens.tap(list, StudentSteps.leaveRow(list, "Edit me").findViewById(R.id.l_edit));
        assertEquals(Arrays.asList(StudentSteps.dmy(from), StudentSteps.dmy(to), "Edit me", "Update"),
                Arrays.asList(edit.startDateView.getText().toString(), edit.endDateView.getText().toString(),
                        edit.reasonEdit.getText().toString(), edit.titleView.getText().toString()));
        assertEquals(Arrays.asList(CalendarDay.from(from), CalendarDay.from(from.plusDays(1)), CalendarDay.from(to)),
                edit.calendarView.getSelectedDates());

        // The row afterwards reads to+1 to to+3, so the two taps are taken as the start and the
        // end of a new range.
        StudentSteps.tap(edit.calendarView, to.plusDays(1));
        StudentSteps.tap(edit.calendarView, to.plusDays(3));
        edit.reasonEdit.setText("Edited: family wedding");
        edit.applyCard.performClick();
        // Saving leaves the editor for a fresh list activity, which loads the leaves again.
        LeaveApplicationActivity again = Screens.next(edit);
        assertEquals("Leave updated successfully.", Screens.toast());
        StudentSteps.leavesShown();
        assertEquals(StudentSteps.dmy(to.plusDays(1)) + " to " + StudentSteps.dmy(to.plusDays(3)),
                Screens.texts(StudentSteps.leaveRow(again, "Edited: family wedding")).get(0));
        // The edited leave takes the old one's place rather than adding a second row.
        assertNull(StudentSteps.leaveRow(again, "Edit me"));
    }

    @Test
    public void aFailedOrUnreadableAnswerClosesTheDialogAndLetsTheUserTryAgain() {
        StudentActivity dash = Screens.login("aarav.patel", "aarav@2011");
        LeaveApplicationActivity list = Screens.tile(dash, R.id.leave_info);
        Screens.waitFor(() -> AppFlags.leavesLoaded);
        LeaveEditActivity edit = Screens.tap(list, StudentSteps.leaveRow(list, "Family function in Rajkot").findViewById(R.id.l_edit));
        Screens.answer("leave_edit", ""); // no answer at all
        edit.applyCard.performClick();
        // Waiting until the card is enabled again shows the screen unlocks after a failure;
        // without it, the second click could land while the first request is still running.
        Screens.waitFor(edit.applyCard::isEnabled);
        Screens.answer("leave_edit", "{}"); // no type and message
        edit.applyCard.performClick();
        Screens.waitFor(edit.applyCard::isEnabled);
        assertEquals("UnSuccessfully Post", Screens.toast());
        assertFalse(edit.progressDialog.isShowing());
    }
}
