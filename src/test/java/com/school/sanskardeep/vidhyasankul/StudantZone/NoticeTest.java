/*
 * Checks the notice screen reached from the dashboard. Rows show a title, a relative or dated day
 * and a body. PDF and photo notices open their file or the gallery viewer, a swipe refresh builds
 * a new adapter, and going back clears the dashboard's notice badge. Other tests cover creating
 * the notice folder once storage is granted on that screen, and a failed refresh that must close
 * its dialog and be fetched again at the next opening.
 */
package com.school.sanskardeep.vidhyasankul.StudantZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.Screens;
import com.school.sanskardeep.vidhyasankul.activity.GalleryImgViewActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.elib.adapter.NoticeAdapter;
import app.util.AppFlags;
import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    /**
     * Base of the media URLs the notices point to; the expected PDF and photo links are built from
     * it.
     */
    private static final String MEDIA = "https://school.example/media/";

    @Test
    public void listOpensPdfAndPhotosClearsBadgeAndRefreshes() {
        Activity dashboard = Screens.login("aarav.patel", "aarav@2011");
        View badge = dashboard.findViewById(R.id.badge_textView);
        // The badge must show on the dashboard before the screen opens, so that its clearing later
        // can be seen.
        Screens.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        NoticeInfoActivity screen = Screens.tile(dashboard, R.id.notice_info);
        Screens.waitFor(() -> screen.noticeAdapter != null);
        Screens.idle();
        RecyclerView rows = screen.noticeRecycler;
        // The third notice is five days old; anything older than yesterday shows its date as
        // dd/MM/yyyy instead of a word such as "Today".
        Calendar fiveDaysAgo = Calendar.getInstance();
        fiveDaysAgo.add(Calendar.DAY_OF_MONTH, -5);
        assertEquals(List.of("Unit test timetable", "Today", "The unit test timetable for Standard 8 is attached."),
                Screens.texts(Screens.row(rows, 0)));
        assertEquals("Yesterday", Screens.texts(Screens.row(rows, 1)).get(1));
        View textOnly = Screens.row(rows, 2);
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(fiveDaysAgo.getTime()), Screens.texts(textOnly).get(1));
        // A notice with only text hides both the image pager and the PDF block.
        assertEquals(View.GONE, textOnly.findViewById(R.id.notice_llImage).getVisibility());
        assertEquals(View.GONE, textOnly.findViewById(R.id.notice_constraintPdf).getVisibility());

        // Tapping the PDF icon must fetch the file from its media URL into AppUtils.noticeDir
        // under the same file name.
        Screens.opensPdf(screen, Screens.row(rows, 0).findViewById(R.id.notice_imagePDF), MEDIA + "notices/8a-unit-test.pdf",
                new File(AppUtils.noticeDir, "8a-unit-test.pdf"));

        ViewPager photos = Screens.row(rows, 1).findViewById(R.id.notice_pager);
        // The photo notice carries one image; tapping it opens the gallery viewer with just that
        // URL in AppFlags.galleryTopics.
        assertEquals(1, photos.getAdapter().getCount());
        photos.findViewById(R.id.iv_image).performClick();
        Activity viewer = Screens.next(screen);
        assertTrue(viewer instanceof GalleryImgViewActivity);
        assertEquals(List.of(MEDIA + "notices/8a-picnic.jpg"), AppFlags.galleryTopics);

        // The refresh is detected by the adapter object changing, because the item count is three
        // both before and after.
        NoticeAdapter before = screen.noticeAdapter;
        Screens.swipe(screen.swipeRefresh);
        Screens.waitFor(() -> screen.noticeAdapter != before);
        assertEquals(3, screen.noticeAdapter.getItemCount());

        // back on the dashboard the notice badge is gone
        screen.onBackPressed();
        Activity again = Screens.next(screen);
        // Lets the reopened dashboard finish its pending work before the badge is read.
        Screens.settle();
        assertEquals(View.GONE, again.findViewById(R.id.badge_textView).getVisibility());
    }

    @Test
    public void storageGrantedOnTheScreenMakesTheNoticeFolder() {
        Activity dashboard = Screens.login("aarav.patel", "aarav@2011");
        StudentSteps.grantStorage(dashboard, dashboard.findViewById(R.id.notice_info));
        assertTrue(AppUtils.noticeDir.isDirectory());
    }

    @Test
    public void aFailedRefreshClosesItsDialogAndTheNextOpeningFetchesAgain() {
        Activity dashboard = Screens.login("aarav.patel", "aarav@2011");
        NoticeInfoActivity screen = Screens.tile(dashboard, R.id.notice_info);
        Screens.waitFor(() -> screen.noticeAdapter != null);
        Screens.pass(Duration.ofMillis(300)); // its "Please wait..." closes
        // From here notice_api answers "{}" for the refresh; the dialog it opens must close even
        // though nothing can be read from that body.
        Screens.answer("notice_api", "{}");
        Screens.swipe(screen.swipeRefresh);
        Screens.settle();
        Screens.pass(Duration.ofMillis(300));
        assertFalse(AppUtils.progressDialog.isShowing());
        // null restores the usual answer, so the next opening must load all three notices again.
        Screens.answer("notice_api", null);
        screen.onBackPressed();
        NoticeInfoActivity again = Screens.tile(Screens.next(screen), R.id.notice_info);
        Screens.waitFor(() -> again.noticeAdapter != null);
        assertEquals(3, again.noticeAdapter.getItemCount());
    }
}
