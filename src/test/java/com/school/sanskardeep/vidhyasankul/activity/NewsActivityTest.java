/*
 * Exercises the news screen opened from its home tile: the unread badge count being reset, day
 * labels on items, the photo viewer, opening PDFs, pull to refresh, and the web-viewer fallback.
 * Most tests wait for the loaded flag and three laid-out rows; the first item carries photos and
 * the second a PDF. State is shared through AppFlags, which holds the loaded flags and the news
 * list, and through the files under AppUtils.newsDir, which several tests read or write. The tall
 * h2000dp qualifier leaves room for all three rows to be children at once.
 */
package com.school.sanskardeep.vidhyasankul.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.school.sanskardeep.vidhyasankul.MainActivity;
import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.Screens;
import com.school.sanskardeep.vidhyasankul.StudantZone.StudentSteps;

import app.storage.PrefsManager;
import app.util.AppFlags;
import app.util.AppUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NewsActivityTest {

    @Test
    public void tileClearsBadgeLabelsDaysAndOpensPhotosAndPdf() {
        MainActivity home = Screens.home();
        // Waiting for the badge first makes sure a non-zero count existed before the tile reset it
        // to 0.
        Screens.waitFor(() -> home.findViewById(R.id.news_badge_textView).getVisibility() == View.VISIBLE);
        NewsActivity news = Screens.tile(home, R.id.notice_layout);
        assertEquals(0, (int) PrefsManager.getInstance(news).getNewsCount());
        Screens.waitFor(() -> AppFlags.newsLoaded && news.recyclerView.getChildCount() == 3);
        // Labels depend on the item's age: Today, Yesterday, and otherwise the date itself, here 6
        // days back in dd/MM/yyyy.
        String older = LocalDate.now().minusDays(6).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        // Index 1 of each row's texts is its day label.
        List<String> labels = List.of(Screens.texts(news.recyclerView.getChildAt(0)).get(1),
                Screens.texts(news.recyclerView.getChildAt(1)).get(1), Screens.texts(news.recyclerView.getChildAt(2)).get(1));
        assertEquals(List.of("Today", "Yesterday", older), labels);

        news.recyclerView.getChildAt(0).findViewById(R.id.iv_image).performClick();
        GalleryImgViewActivity photos = Screens.next(news);
        // The first item's three photos go to the viewer, titled News in its action bar.
        assertEquals(3, photos.adapter.getCount());
        assertEquals("News", Screens.texts(photos.getSupportActionBar().getCustomView()).get(0));

        // first tap: the file is fetched into the app's News folder and the remote PDF is offered; next tap: the saved copy
        Screens.opensPdf(news, news.recyclerView.getChildAt(1).findViewById(R.id.news_pdf_thumb),
                "https://school.example/media/news/winter-uniform-circular.pdf", new File(AppUtils.newsDir, "winter-uniform-circular.pdf"));

        // Emptying the shared list first means the count of three can only come from the refresh,
        // not from the earlier load.
        AppFlags.newsList.clear();
        Screens.swipe(news.swipeRefreshLayout);
        Screens.waitFor(() -> AppFlags.newsList.size() == 3);
        // With items back after the refresh, the no-result layout must not be visible.
        assertTrue(news.noResultLayout.getVisibility() != View.VISIBLE);
    }

    @Test
    public void refreshLeavesTheShownListToTheUiThread() throws InterruptedException {
        NewsActivity news = Screens.tile(Screens.home(), R.id.notice_layout);
        Screens.waitFor(() -> AppFlags.newsLoaded && news.recyclerView.getChildCount() == 3);
        // The object shown is kept, so a replaced list is caught by identity and not just by equal
        // content.
        Object shown = AppFlags.newsList.get(0);
        Screens.swipe(news.swipeRefreshLayout);
        // the fetch is done, its result not yet handed to the UI thread
        Screens.tasksRun();
        // The same object means the background work did not touch the list the RecyclerView is
        // showing.
        assertSame(shown, AppFlags.newsList.get(0));
    }

    @Test
    public void aNewsItemKeepsItsPhotosAfterTheViewerAndAGalleryVisit() {
        MainActivity home = Screens.home();
        NewsActivity news = Screens.tile(home, R.id.notice_layout);
        Screens.waitFor(() -> AppFlags.newsLoaded && news.recyclerView.getChildCount() == 3);
        // The photo viewer and a gallery visit come between two openings of the news screen.
        Screens.back(Screens.tap(news, news.recyclerView.getChildAt(0).findViewById(R.id.iv_image)));
        GalleryMainView gallery = Screens.tile(home, R.id.gallery_layout);
        Screens.waitFor(() -> AppFlags.galleryLoaded);
        Screens.back(gallery);

        NewsActivity again = Screens.tile(home, R.id.notice_layout);
        Screens.waitFor(() -> again.recyclerView.getChildCount() == 3);
        View item = again.recyclerView.getChildAt(0);
        // On the second opening the first item must still show its image block with all three
        // photos.
        assertEquals(View.VISIBLE, item.findViewById(R.id.llImage).getVisibility());
        assertEquals(3, item.<ViewPager>findViewById(R.id.pager).getAdapter().getCount());
    }

    @Test
    public void aPdfTappedAgainBeforeItsDownloadEndsOpensOnlyTheRemoteFile() {
        NewsActivity news = Screens.tile(Screens.home(), R.id.notice_layout);
        Screens.waitFor(() -> AppFlags.newsLoaded && news.recyclerView.getChildCount() == 3);
        View pdf = news.recyclerView.getChildAt(1).findViewById(R.id.news_pdf_thumb);
        // Background tasks are held on this latch, so the first download cannot finish before the
        // second tap; finally releases it so the held work is not left blocked.
        CountDownLatch busy = Screens.holdTasks();
        try {
            pdf.performClick();
            // Dropping what the first tap started leaves only the second tap's intents to check.
            shadowOf(news).clearNextStartedActivities();
            // the kept file is still empty
            pdf.performClick();
            // Exactly one activity starts, on the remote address; the empty local copy is never
            // offered.
            assertEquals("https://school.example/media/news/winter-uniform-circular.pdf", shadowOf(news).getNextStartedActivity().getDataString());
            assertNull(shadowOf(news).getNextStartedActivity());
        } finally {
            busy.countDown();
        }
    }

    @Test
    public void storageGrantedOnTheScreenMakesTheNewsFolder() {
        MainActivity home = Screens.home();
        StudentSteps.grantStorage(home, home.findViewById(R.id.notice_layout));
        // Granting storage through the news tile's step must leave AppUtils.newsDir existing as a
        // directory.
        assertTrue(AppUtils.newsDir.isDirectory());
    }

    @Test
    public void withoutAPdfViewerAKeptCopyOpensInTheWebViewerByItsLink() throws Exception {
        NewsActivity news = Screens.tile(Screens.home(), R.id.notice_layout);
        Screens.waitFor(() -> AppFlags.newsLoaded && news.recyclerView.getChildCount() == 3);
        // The expected link is the remote PDF address wrapped in the web document viewer URL.
        String web = "http://docs.google.com/viewer?url=https://school.example/media/news/winter-uniform-circular.pdf";
        // Only a browser for text/html on that link is registered, and checkActivities makes
        // startActivity fail for intents nothing resolves, so no PDF viewer exists and the screen
        // must fall back.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        shadowOf(news.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(web), "text/html"), browser);
        shadowOf(news.getApplication()).checkActivities(true);
        // A non-empty kept copy sends the tap down the saved-file path instead of a download.
        Files.writeString(new File(AppUtils.newsDir, "winter-uniform-circular.pdf").toPath(), "%PDF");
        news.recyclerView.getChildAt(1).findViewById(R.id.news_pdf_thumb).performClick();
        // Even for the kept copy, the fallback opens the web viewer on the remote link, not the
        // local file.
        assertEquals(web, shadowOf(news).getNextStartedActivity().getDataString());
    }
}
