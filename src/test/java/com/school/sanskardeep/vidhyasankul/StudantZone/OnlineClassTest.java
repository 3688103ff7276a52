/*
 * Checks the online-class screen. Each row shows the subject, topic, today's date, time and
 * meeting id, with the password block only where a class has one. Search narrows the list, and
 * Join opens the class link through an ACTION_VIEW intent. Other tests cover a link that no app
 * can open, a failed refresh that must be fetched again at the next opening, and a rotation during
 * loading that must not list classes twice.
 */
package com.school.sanskardeep.vidhyasankul.StudantZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.Screens;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class OnlineClassTest {

    @Test
    public void listSearchAndJoin() {
        OnlineClassActivity screen = Screens.tile(Screens.login("aarav.patel", "aarav@2011"), R.id.online_info);
        Screens.waitFor(() -> screen.classAdapter != null);
        Screens.idle();
        // Rows carry today's date in dd-MM-yyyy form.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        View maths = Screens.row(screen.classRecycler, 0);
        // containsAll ignores order and extra labels, so these values need only appear somewhere
        // in the row.
        assertTrue(Screens.texts(maths).containsAll(List.of("Maths", "Linear equations revision", today, "04:00 PM", "8a-maths")));
        assertEquals(View.VISIBLE, maths.findViewById(R.id.online_pwd_layout).getVisibility());
        View science = Screens.row(screen.classRecycler, 1);
        assertEquals(View.GONE, science.findViewById(R.id.online_pwd_layout).getVisibility());

        // "doubt" matches a single class, which then sits at position 0 of the filtered list.
        StudentSteps.search(screen, screen.searchView, "doubt");
        Screens.waitFor(() -> screen.classAdapter.getItemCount() == 1);
        Screens.idle();
        View doubts = Screens.row(screen.classRecycler, 0);
        assertEquals(View.GONE, doubts.findViewById(R.id.online_pwd_layout).getVisibility());
        doubts.findViewById(R.id.joinclass_btn_online).performClick();
        // Join must fire an ACTION_VIEW intent with the meeting URL as its data.
        Intent join = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, join.getAction());
        assertEquals("https://meet.example/8a-science-doubts", join.getDataString());
    }

    @Test
    public void joiningWithNoAppForTheLinkSaysSo() {
        OnlineClassActivity screen = Screens.tile(Screens.login("aarav.patel", "aarav@2011"), R.id.online_info);
        Screens.waitFor(() -> screen.classAdapter != null);
        Screens.idle();
        // With checkActivities(true), Robolectric refuses intents that no known activity can
        // handle, so the join fails and the screen must show its message.
        shadowOf(screen.getApplication()).checkActivities(true);
        Screens.row(screen.classRecycler, 0).findViewById(R.id.joinclass_btn_online).performClick();
        assertEquals("No app found to open the class link", Screens.toast());
    }

    @Test
    public void aFailedRefreshIsFetchedAgainAtTheNextOpening() {
        StudentActivity dash = Screens.login("aarav.patel", "aarav@2011");
        OnlineClassActivity screen = Screens.tile(dash, R.id.online_info);
        Screens.waitFor(() -> screen.classAdapter != null);
        // The refresh gets "{}"; null then restores the usual answer, and the next opening must
        // list both classes again.
        Screens.answer("online_class", "{}");
        Screens.swipe(screen.swipeRefresh);
        Screens.settle();
        Screens.answer("online_class", null);
        Screens.back(screen);
        OnlineClassActivity again = Screens.tile(dash, R.id.online_info);
        Screens.waitFor(() -> again.classAdapter != null);
        assertEquals(2, again.classAdapter.getItemCount());
    }

    @Test
    public void turnedWhileLoadingListsEachClassOnce() {
        StudentActivity dash = Screens.login("aarav.patel", "aarav@2011");
        // The latch holds background tasks, so the fetch completes only after the activity has
        // been recreated by the turn.
        CountDownLatch loading = Screens.holdTasks(); // holds the screen's fetch until the turn
        OnlineClassActivity turned = (OnlineClassActivity) Screens.turn(Screens.tile(dash, R.id.online_info));
        loading.countDown();
        Screens.settle();
        // Two rows, the fixture's count, shows the delayed load and the recreated screen's load
        // did not both add their classes.
        assertEquals(2, turned.classAdapter.getItemCount());
    }
}
