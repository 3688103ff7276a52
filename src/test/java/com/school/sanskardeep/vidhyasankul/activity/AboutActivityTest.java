/*
 * Checks the About screen, opened as a tile from the home screen on a display tall enough that all
 * three rows are laid out together. The entries live in the shared AppFlags fields, which the
 * tests clear or preload to force a refetch or an empty result. The tests cover each row's text
 * and image pager, a swipe refresh, going back to home, the rule that a refresh does not replace
 * the shown list before its result reaches the UI thread, and the empty-list layout.
 */
package com.school.sanskardeep.vidhyasankul.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.school.sanskardeep.vidhyasankul.MainActivity;
import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.Screens;

import app.media.AboutAdapter;
import app.util.AppFlags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AboutActivityTest {

    @Test
    public void tileListsEntriesRefetchesOnSwipeAndGoesBackHome() {
        AboutActivity about = Screens.tile(Screens.home(), R.id.about_layout);
        // The test waits on both the loaded flag and three laid-out rows, since
        // findViewHolderForAdapterPosition below gives no holder for a row that is not laid out.
        Screens.waitFor(() -> AppFlags.aboutLoaded && about.recyclerView.getChildCount() == 3);
        AboutAdapter.AboutViewHolder first = (AboutAdapter.AboutViewHolder) about.recyclerView
                .findViewHolderForAdapterPosition(0);
        assertEquals("Our School", first.title.getText().toString());
        assertTrue(first.desc.getText().toString().startsWith("Sanskardeep Vidhya Sankul is"));
        // two photos; the entry's PDF is no image and stays out of the pager
        assertEquals(2, first.imagePager.getAdapter().getCount());
        AboutAdapter.AboutViewHolder second = (AboutAdapter.AboutViewHolder) about.recyclerView
                .findViewHolderForAdapterPosition(1);
        // The second entry has no photos, so its whole image area is hidden instead of showing an
        // empty pager.
        assertEquals(View.GONE, second.imageContainer.getVisibility());

        // The flag and the list are both cleared so that reaching three items again can only come
        // from the refetch started by the swipe.
        AppFlags.aboutLoaded = false;
        AppFlags.aboutItems.clear();
        Screens.swipe(about.swipeRefreshLayout);
        Screens.waitFor(() -> AppFlags.aboutLoaded && AppFlags.aboutItems.size() == 3);

        // Back must start the home activity and finish this screen.
        about.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        assertTrue(about.isFinishing());
    }

    @Test
    public void refreshLeavesTheShownListToTheUiThread() throws InterruptedException {
        AboutActivity about = Screens.tile(Screens.home(), R.id.about_layout);
        Screens.waitFor(() -> AppFlags.aboutLoaded && about.recyclerView.getChildCount() == 3);
        // The first shown item is kept by reference, so assertSame proves that the list object
        // still holds the same item, not just an equal one.
        Object shown = AppFlags.aboutItems.get(0);
        Screens.swipe(about.swipeRefreshLayout);
        // the fetch is done, its result not yet handed to the UI thread
        Screens.tasksRun();
        assertSame(shown, AppFlags.aboutItems.get(0));
    }

    @Test
    public void emptyDataShowsNoResult() {
        MainActivity home = Screens.home();
        // a loaded list that came back empty
        AppFlags.aboutLoaded = true;
        AboutActivity about = Screens.tile(home, R.id.about_layout);
        // With the flag set and no entries, the no-result layout shows and the main layout is
        // hidden.
        assertEquals(View.VISIBLE, about.noResultLayout.getVisibility());
        assertEquals(View.GONE, about.mainLayout.getVisibility());
    }
}
