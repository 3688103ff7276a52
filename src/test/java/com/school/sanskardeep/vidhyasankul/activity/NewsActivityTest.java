package com.school.sanskardeep.vidhyasankul.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.school.sanskardeep.vidhyasankul.MainActivity;
import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.Screens;

import app.storage.PrefsManager;
import app.util.AppFlags;
import app.util.AppUtils;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NewsActivityTest {

    @Before
    public void fresh() {
        AppFlags.newsLoaded = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        Home.keepExternalStorage();
    }

    @After
    public void forgetSharedFolders() {
        Home.forgetFileProviderRoots();
    }

    @Test
    public void tileClearsBadgeLabelsDaysAndOpensPhotosAndPdf() {
        MainActivity home = Home.open();
        Screens.waitFor(() -> home.findViewById(R.id.news_badge_textView).getVisibility() == View.VISIBLE);
        NewsActivity news = Home.tile(home, R.id.notice_layout);
        assertEquals(0, (int) PrefsManager.getInstance(news).getNewsCount());
        Screens.waitFor(() -> AppFlags.newsLoaded && news.recyclerView.getChildCount() == 3);
        String older = LocalDate.now().minusDays(6).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        List<String> labels = List.of(Screens.texts(news.recyclerView.getChildAt(0)).get(1),
                Screens.texts(news.recyclerView.getChildAt(1)).get(1), Screens.texts(news.recyclerView.getChildAt(2)).get(1));
        assertEquals(List.of("Today", "Yesterday", older), labels);

        news.recyclerView.getChildAt(0).findViewById(R.id.iv_image).performClick();
        GalleryImgViewActivity photos = Screens.next(news);
        assertEquals(3, photos.adapter.getCount());

        // first tap: the file is fetched into the app's News folder and the remote PDF is offered
        news.recyclerView.getChildAt(1).findViewById(R.id.news_pdf_thumb).performClick();
        String remote = "https://school.example/media/news/winter-uniform-circular.pdf";
        Intent view = shadowOf(news).getNextStartedActivity();
        assertEquals(Uri.parse(remote), view.getData());
        assertEquals("application/pdf", view.getType());
        File pdf = new File(AppUtils.newsDir, "winter-uniform-circular.pdf");
        Screens.waitFor(() -> pdf.length() > 0);
        // next tap: the saved copy is opened
        news.recyclerView.getChildAt(1).findViewById(R.id.news_pdf_thumb).performClick();
        assertEquals(FileProvider.getUriForFile(news, news.getPackageName() + ".provider", pdf),
                shadowOf(news).getNextStartedActivity().getData());

        AppFlags.newsList.clear();
        Home.swipe(news.swipeRefreshLayout);
        Screens.waitFor(() -> AppFlags.newsList.size() == 3);
        assertTrue(news.noResultLayout.getVisibility() != View.VISIBLE);
    }
}
