/*
 * Checks the facilities screen, opened from home on a display tall enough that all four rows are
 * laid out. It reads the rows' texts and image pagers, then clears the shared facility list and
 * swipes to check that it is refilled. It also rebinds a reused row to check that parts hidden for
 * one facility show again for another. Finally it checks that a swipe refresh does not swap the
 * shown list before its result reaches the UI thread.
 */
package com.school.sanskardeep.vidhyasankul.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.Screens;

import app.media.FacilityAdapter;
import app.util.AppFlags;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FacilitieActivityTest {

    @Test
    public void tileListsFacilitiesWithImagePagersAndRefetchesOnSwipe() {
        FacilitieActivity facilities = Screens.tile(Screens.home(), R.id.facilities_layout);
        // The test waits for the loaded flag and four laid-out rows, so the view holders read
        // below exist.
        Screens.waitFor(() -> AppFlags.facilitiesLoaded && facilities.recyclerView.getChildCount() == 4);
        FacilityAdapter.FacilityViewHolder lab = (FacilityAdapter.FacilityViewHolder) facilities.recyclerView
                .findViewHolderForAdapterPosition(0);
        // The row's texts are only the title and the description, in that order.
        assertEquals(List.of("Science Laboratory",
                "Separate physics, chemistry and biology laboratories with equipment for every student."), Screens.texts(lab.itemView));
        // the two photos; the lab's PDF is no image and stays out
        assertEquals(2, lab.imagePager.getAdapter().getCount());
        // "Transport" has an empty description, which is hidden
        FacilityAdapter.FacilityViewHolder transport = (FacilityAdapter.FacilityViewHolder) facilities.recyclerView
                .findViewHolderForAdapterPosition(3);
        assertEquals(View.GONE, transport.desc.getVisibility());

        // After the list is cleared, only the refetch started by the swipe can bring it back to
        // four items.
        AppFlags.facilityList.clear();
        Screens.swipe(facilities.swipeRefresh);
        Screens.waitFor(() -> AppFlags.facilityList.size() == 4);
    }

    @Test
    public void aReusedRowShowsTheDescriptionAndPageDotsOfItsFacility() {
        FacilitieActivity facilities = Screens.tile(Screens.home(), R.id.facilities_layout);
        Screens.waitFor(() -> AppFlags.facilitiesLoaded && facilities.recyclerView.getChildCount() == 4);
        // the row of "Transport" (no description, one photo) is reused for the laboratory
        FacilityAdapter.FacilityViewHolder row = (FacilityAdapter.FacilityViewHolder) facilities.recyclerView
                .findViewHolderForAdapterPosition(3);
        // Binding the Transport holder to position 0 does directly what recycling would do when
        // that row is reused for the laboratory.
        facilities.recyclerView.getAdapter().bindViewHolder(row, 0);
        // The description and the page indicator, both hidden for Transport, must show again for
        // the laboratory.
        assertEquals(View.VISIBLE, row.desc.getVisibility());
        assertEquals(View.VISIBLE, row.indicator.getVisibility());
    }

    @Test
    public void refreshLeavesTheShownListToTheUiThread() throws InterruptedException {
        FacilitieActivity facilities = Screens.tile(Screens.home(), R.id.facilities_layout);
        Screens.waitFor(() -> AppFlags.facilitiesLoaded && facilities.recyclerView.getChildCount() == 4);
        // The first item is kept by reference, so assertSame proves that the list object still
        // holds the same item after the fetch task has run.
        Object shown = AppFlags.facilityList.get(0);
        Screens.swipe(facilities.swipeRefresh);
        // the fetch is done, its result not yet handed to the UI thread
        Screens.tasksRun();
        assertSame(shown, AppFlags.facilityList.get(0));
    }
}
