/*
 * Drives the syllabus screen opened from the student dashboard and checks what it shows and what
 * it keeps on disk. The main test starts from the loaded grid, searches to narrow it to one
 * subject, opens that subject's PDF, then pulls to refresh, which must install a new adapter that
 * lists all three subjects again. The other tests cover a stored session token the server rejects,
 * two PDF taps made while background tasks are held back, and a storage grant that creates the
 * syllabus folder. Every test logs in first, because the screen is only reached as a tile of the
 * dashboard that login returns.
 */
package com.school.sanskardeep.vidhyasankul.StudantZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.app.Activity;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.Screens;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.elib.adapter.SyllabusAdapter;
import app.storage.PrefsManager;
import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class SyllabusTest {

    @Test
    public void gridSearchOpenAndRefresh() {
        // The adapter is only set once the syllabus reply has been handled, so the test polls for
        // it instead of asserting straight after the tile opens.
        SyllabusInfoActivity screen = Screens.tile(Screens.login("aarav.patel", "aarav@2011"), R.id.syllabus_info);
        Screens.waitFor(() -> screen.adapter != null);
        // One second of simulated time lets any dialog shown during loading close, so the check
        // below sees it already dismissed.
        Screens.pass(Duration.ofSeconds(1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        RecyclerView grid = screen.recyclerView;
        // The grid must lay out two columns, and its titles must come in reply order: Maths,
        // Science, English.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(List.of("Maths", "Science", "English"), Screens.texts(grid));
        ImageView thumb = Screens.row(grid, 0).findViewById(R.id.syllabus_pdf_thumb);
        // Thumbnails are filled after the rows are bound, so the test waits for a drawable before
        // it searches.
        Screens.waitFor(() -> thumb.getDrawable() != null);

        // The query "sci" matches only Science, so the count drops to one; the idle step lets the
        // rows rebind before their texts are read.
        StudentSteps.search(screen, screen.searchView, "sci");
        Screens.waitFor(() -> screen.adapter.getItemCount() == 1);
        Screens.idle();
        assertEquals(List.of("Science"), Screens.texts(grid));
        // Row 0 is now Science, so its thumbnail must open that subject's PDF and save it in the
        // syllabus folder under the file name given here.
        Screens.opensPdf(screen, Screens.row(grid, 0).findViewById(R.id.syllabus_pdf_thumb),
                "https://school.example/media/syllabus/8-science.pdf", new File(AppUtils.syllabusDir, "8-science.pdf"));

        // The old adapter is kept because a refresh replaces the adapter instead of updating it,
        // so a new instance is the sign that the refetch finished; a count of 3 shows the search
        // filter was not carried over.
        SyllabusAdapter before = screen.adapter;
        Screens.swipe(screen.refreshLayout);
        Screens.waitFor(() -> screen.adapter != before);
        assertEquals(3, screen.adapter.getItemCount());
    }

    @Test
    public void aSessionTheSchoolEndedListsNoOtherReply() {
        StudentActivity dash = Screens.login("aarav.patel", "aarav@2011");
        Screens.settle();
        // The token is overwritten only after the dashboard has settled, so the syllabus request
        // is the first one sent with it.
        PrefsManager.getInstance(dash).saveTokenId("Token ended");
        SyllabusInfoActivity screen = Screens.tile(dash, R.id.syllabus_info);
        Screens.settle();
        // the server answers 401; the dashboard's last reply (exam results) is not shown as the syllabus
        assertEquals(View.VISIBLE, screen.noResultView.getVisibility());
    }

    @Test
    public void twoPdfsTappedBeforeTheFirstDownloadRunsAreBothKept() {
        SyllabusInfoActivity screen = Screens.tile(Screens.login("aarav.patel", "aarav@2011"), R.id.syllabus_info);
        Screens.waitFor(() -> screen.adapter != null);
        // While the latch is held, both clicks are only queued; counting down in finally releases
        // the tasks even if a click throws, so the settle step cannot wait forever.
        CountDownLatch busy = Screens.holdTasks();
        try {
            Screens.row(screen.recyclerView, 0).findViewById(R.id.syllabus_pdf_thumb).performClick();
            Screens.row(screen.recyclerView, 1).findViewById(R.id.syllabus_pdf_thumb).performClick();
        } finally {
            busy.countDown();
        }
        Screens.settle();
        // Both files being non-empty shows the second tap neither dropped nor overwrote the first
        // download.
        assertTrue(new File(AppUtils.syllabusDir, "8-maths.pdf").length() > 0);
        assertTrue(new File(AppUtils.syllabusDir, "8-science.pdf").length() > 0);
    }

    @Test
    public void storageGrantedOnTheScreenMakesTheSyllabusFolder() {
        Activity dashboard = Screens.login("aarav.patel", "aarav@2011");
        // The storage grant is made through the dashboard's syllabus tile, before the syllabus
        // screen itself has opened.
        StudentSteps.grantStorage(dashboard, dashboard.findViewById(R.id.syllabus_info));
        assertTrue(AppUtils.syllabusDir.isDirectory());
    }
}
