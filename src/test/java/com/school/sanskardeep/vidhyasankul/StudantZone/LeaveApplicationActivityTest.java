/*
 * Checks the leave-application list screen as a student sees it: each row's texts, its status
 * colour and whether edit and delete are offered. It also covers swipe-to-refresh, the delete
 * confirmation, a failed delete and a refetch after a failed load. Every test logs in, opens the
 * leave tile and waits for AppFlags.leavesLoaded before reading rows, because rows exist only
 * after the load ends. Rows are found by their reason text through StudentSteps.leaveRow. Extra
 * leaves are posted straight to the leaveAdd endpoint, so the screen must fetch them itself.
 */
package com.school.sanskardeep.vidhyasankul.StudantZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.Screens;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.threeten.bp.LocalDate;

import app.util.ApiEndpoints;
import app.util.AppFlags;
import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class LeaveApplicationActivityTest {

    /**
     * Logs in, opens the leave tile from the dashboard and blocks until the load flag is set, so
     * callers can read rows at once.
     */
    private static LeaveApplicationActivity list(String user, String password) {
        StudentActivity dash = Screens.login(user, password);
        LeaveApplicationActivity list = Screens.tile(dash, R.id.leave_info);
        Screens.waitFor(() -> AppFlags.leavesLoaded);
        return list;
    }

    /** A row: "from to to", status, days, applied date and reason; the status colour; edit and delete shown or not. */
    private static void assertRow(LeaveApplicationActivity list, String reason, int from, int to, String status, int applied,
                                  int colour, boolean changeable) {
        // Offsets are days relative to today, so the expected strings follow the clock; e.g.
        // from=5, to=7 expects a day count of 7 - 5 + 1 = 3, counting both end days.
        LocalDate today = LocalDate.now();
        View row = StudentSteps.leaveRow(list, reason);
        // The row's texts are compared in order, so an added or reordered label in the row layout
        // fails here.
        assertEquals(Arrays.asList(StudentSteps.dmy(today.plusDays(from)) + " to " + StudentSteps.dmy(today.plusDays(to)), status,
                "Days", String.valueOf(to - from + 1), "Applied on", StudentSteps.dmy(today.plusDays(applied)), reason), Screens.texts(row));
        // The colour resource is resolved against the activity, and both the status text and the
        // card background must carry exactly that colour.
        int rgb = ContextCompat.getColor(list, colour);
        assertEquals(rgb, ((Title_Textview) row.findViewById(R.id.status_leave)).getCurrentTextColor());
        assertEquals(rgb, ((CardView) row.findViewById(R.id.leave_card_border)).getCardBackgroundColor().getDefaultColor());
        // Edit and delete count as shown only when VISIBLE; GONE and INVISIBLE both count as
        // hidden.
        assertEquals(changeable, row.findViewById(R.id.edit_delete_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void eachLeaveShowsDatesReasonDaysAndItsStatusColourAndOnlyPendingOnesCanChange() {
        // The fixture has one pending leave in the future (+5 to +7), plus an approved and a
        // rejected leave in the past; only the pending one keeps edit and delete.
        LeaveApplicationActivity list = list("aarav.patel", "aarav@2011");
        assertRow(list, "Family function in Rajkot", 5, 7, "Pending", -1, R.color.indictor_bg, true);
        assertRow(list, "Fever", -20, -19, "Approved", -21, R.color.Green_Color, false);
        assertRow(list, "Cousin's wedding", -40, -40, "Rejected", -42, R.color.Red_Color, false);

        // a row scrolled away is bound again to another leave: the pending one's row now shows "Fever"
        RecyclerView.ViewHolder reused = list.leaveRecycler.getChildViewHolder(StudentSteps.leaveRow(list, "Family function in Rajkot"));
        // Finds the adapter position of the "Fever" leave by scanning AppFlags.leaves on its fifth
        // field; the loop ends only on a match, so that leave must be in the list.
        int fever = 0;
        while (!AppFlags.leaves.get(fever).fifth.equals("Fever")) {
            fever++;
        }
        // Rebinding a holder that showed a pending leave to an approved one must hide edit and
        // delete again, not keep the visibility from its last bind.
        list.leaveAdapter.bindViewHolder(reused, fever);
        assertEquals(View.GONE, reused.itemView.findViewById(R.id.edit_delete_layout).getVisibility());
    }

    @Test
    public void swipingDownReloadsTheList() throws Exception {
        LeaveApplicationActivity list = list("diya.shah", "diya@2009");
        LocalDate day = LocalDate.now().plusDays(70);
        // The leave is posted after the list has loaded, so it is absent until the swipe makes the
        // screen fetch again; leavesShown then waits for the reload's progress dialog to close.
        Screens.post(ApiEndpoints.leaveAdd, "school_id", "SV0010", "from_date", day.toString(), "to_date", day.toString(),
                "reason", "Applied elsewhere");
        assertNull(StudentSteps.leaveRow(list, "Applied elsewhere"));
        Screens.swipe(list.refreshLayout);
        StudentSteps.leavesShown();
        assertNotNull(StudentSteps.leaveRow(list, "Applied elsewhere"));
    }

    @Test
    public void cancellingALeaveAsksFirstThenTheListNoLongerShowsIt() throws Exception {
        // The leave is added before the tile is opened, so it appears in the first load.
        StudentActivity dash = Screens.login("diya.shah", "diya@2009");
        LocalDate day = LocalDate.now().plusDays(50);
        Screens.post(ApiEndpoints.leaveAdd, "school_id", "SV0010", "from_date", day.toString(), "to_date", day.toString(),
                "reason", "Cancel me");
        LeaveApplicationActivity list = Screens.tile(dash, R.id.leave_info);
        Screens.waitFor(() -> AppFlags.leavesLoaded);

        // First tap delete, then Cancel: the dialog must close without starting the delete, so no
        // progress dialog and the row remains.
        StudentSteps.leaveRow(list, "Cancel me").findViewById(R.id.l_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("Delete Leave", "Do you want to delete this leave application?", "Cancel", "Delete"),
                Screens.texts(ask.getWindow().getDecorView()));
        ask.findViewById(R.id.cancel).performClick();
        assertFalse(ask.isShowing());
        assertFalse(AppUtils.progressDialog.isShowing()); // no "Deleting..."
        assertNotNull(StudentSteps.leaveRow(list, "Cancel me"));

        // The second attempt confirms with Delete, waits for the success toast and the reload,
        // then checks another leave still shows, so only the one row went away.
        StudentSteps.leaveRow(list, "Cancel me").findViewById(R.id.l_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        Screens.waitFor(() -> "Leave cancelled successfully.".equals(Screens.toast()));
        StudentSteps.leavesShown();
        assertNotNull(StudentSteps.leaveRow(list, "Dental appointment"));
        assertNull(StudentSteps.leaveRow(list, "Cancel me"));
    }

    @Test
    public void aFailedCancelClosesItsDialogWithAMessage() {
        LeaveApplicationActivity list = list("aarav.patel", "aarav@2011");
        // An empty body on leave_delete makes the delete fail; the screen must still toast its
        // failure and close the progress dialog.
        Screens.answer("leave_delete", "");
        StudentSteps.leaveRow(list, "Family function in Rajkot").findViewById(R.id.l_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        Screens.waitFor(() -> "UnSuccessfully Post".equals(Screens.toast()));
        assertFalse(AppUtils.progressDialog.isShowing());
    }

    @Test
    public void aListThatFailedToLoadIsFetchedAgainAtTheNextOpening() {
        StudentActivity dash = Screens.login("aarav.patel", "aarav@2011");
        // The first opening gets "{}" from leaves_api and shows nothing; the second opening must
        // fetch again rather than keep the empty result.
        LeaveApplicationActivity list = StudentSteps.reopenedAfter(dash, R.id.leave_info, "leaves_api", "{}");
        StudentSteps.leavesShown();
        assertNotNull(StudentSteps.leaveRow(list, "Fever"));
    }
}
