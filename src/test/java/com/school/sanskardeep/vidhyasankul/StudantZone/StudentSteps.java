/*
 * Drives student-zone screens the way a user does: searching, reopening a tile after one bad
 * answer, granting storage when a screen asks, reading the message dialog, waiting for and finding
 * leave rows, tapping calendar days and formatting dates. The helpers build on Screens and
 * Robolectric shadows and keep no state of their own, so each result depends only on the activity
 * and views passed in.
 */
package com.school.sanskardeep.vidhyasankul.StudantZone;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.Screens;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/** Steps of the student-zone screens as a user takes them (the way there: Screens.login, then Screens.tile). */
public final class StudentSteps {

    private StudentSteps() {
    }

    /** Taps the toolbar's search action and types the query into the search view it opens. */
    static void search(Activity screen, MaterialSearchView searchView, String query) {
        // The search action belongs to the options menu, which may not exist yet when the screen
        // first appears.
        Screens.waitFor(() -> screen.findViewById(R.id.action_search) != null);
        screen.findViewById(R.id.action_search).performClick();
        // Fails here with a clear message rather than later, when the query would go into a closed
        // search view.
        if (!searchView.isSearchOpen()) {
            throw new AssertionError("search did not open");
        }
        // false sets the text without submitting it, so any filtering comes from the text change
        // alone.
        searchView.setQuery(query, false);
    }

    /**
     * Opens the dashboard tile while the school server answers the route with this body, leaves
     * that screen, and opens the tile again with the route answering as usual.
     */
    static <T extends Activity> T reopenedAfter(Activity dash, int tile, String route, String body) {
        Screens.answer(route, body);
        Activity failed = Screens.tile(dash, tile);
        // Lets the failed load finish before the route is restored, so the first screen really
        // gets the given body.
        Screens.settle();
        Screens.answer(route, null);
        Screens.back(failed);
        return Screens.tile(dash, tile);
    }

    /** Storage taken back (home's app folder stays): the screen the tap opens asks for it, and the user grants it. */
    public static <T extends Activity> T grantStorage(Activity from, View tap) {
        // Denying the permission first makes the opened screen request it; the request is then
        // answered by granting and replaying its result with the same request code and
        // permissions.
        shadowOf(from.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        T screen = Screens.tap(from, tap);
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        shadowOf(from.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 0 is PackageManager.PERMISSION_GRANTED, one entry for the one permission asked.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0});
        return screen;
    }

    /** The text of the message dialog a screen shows when it has nothing to show, or null. */
    static String message() {
        Dialog message = ShadowDialog.getLatestDialog();
        // A missing dialog and one already dismissed both give null.
        return message == null || !message.isShowing() ? null
                : ((TextView) message.findViewById(R.id.bottom_msg)).getText().toString();
    }

    /** Waits until the leave list's load (its "Please wait..." dialog) is over. */
    static void leavesShown() {
        Screens.waitFor(() -> !app.util.AppUtils.progressDialog.isShowing());
    }

    /** The leave list's row showing the reason (every row laid out), or null. */
    static View leaveRow(LeaveApplicationActivity list, String reason) {
        RecyclerView rows = list.leaveRecycler;
        // The width is exactly 1080 and the height unspecified, and the list is then laid out
        // 10000 tall, so every row gets a child view, not only those that would fit on screen.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rows.layout(0, 0, 1080, 10000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // A list that is not VISIBLE gives no row, even when its children hold the reason.
            if (rows.getVisibility() == View.VISIBLE && Screens.texts(rows.getChildAt(i)).contains(reason)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps a day on a leave calendar (paging to its month first). */
    static void tap(MaterialCalendarView calendar, LocalDate day) {
        // Paging to the day's month first makes its day view exist before it is looked up by its
        // CalendarDay tag.
        calendar.setCurrentDate(CalendarDay.from(day));
        calendar.findViewWithTag(CalendarDay.from(day)).performClick();
    }

    /**
     * Two-digit day and month, then a four-digit year, joined by dashes: the form the leave rows
     * and the edit screen show.
     */
    static String dmy(LocalDate day) {
        return day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }
}
