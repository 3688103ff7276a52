/*
 * Drives the e-library screens from the dashboard tile. The Files and Videos tabs each list
 * subjects, and a subject opens its file or video list. A search filters that list, and tapping a
 * row opens a PDF or the video player. library() is the shared setup: it logs in, opens the tile,
 * waits for the tab adapter and checks both tab titles. Other tests cover how VideoClickListener
 * pulls a video id from a short link with a start time, folder creation once storage is granted,
 * and a fresh fetch after a list that failed to parse.
 */
package com.school.sanskardeep.vidhyasankul.StudantZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.school.sanskardeep.vidhyasankul.Custom.ShowVideoActivity;
import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.Screens;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.elib.adapter.VideoAdapter;
import app.elib.adapter.VideoClickListener;
import app.model2.TwoFieldRecord;
import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class ElibraryTest {

    private static ElibraryInfoActivity library() {
        ElibraryInfoActivity screen = Screens.tile(Screens.login("aarav.patel", "aarav@2011"), R.id.e_library_info);
        // The test waits until the screen has set its tab adapter, then idles the looper so
        // pending layout runs before the tabs are read.
        Screens.waitFor(() -> screen.tabAdapter != null);
        Screens.idle();
        assertEquals("Files", screen.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Videos", screen.tabLayout.getTabAt(1).getText().toString());
        return screen;
    }

    @Test
    public void subjectFilesSearchAndOpen() {
        ElibraryInfoActivity library = library();
        RecyclerView subjects = library.findViewById(R.id.e_lib_sub_recycle);
        // The Files tab lists Science and Maths. The Videos tab has its own list, with English
        // instead of Maths.
        assertEquals(List.of("Science", "Maths"), Screens.texts(subjects));
        Screens.row(subjects, 0).findViewById(R.id.elib_sub_layout).performClick();
        Elib_Sub_View_Activity files = Screens.next(library);
        Screens.idle();
        assertEquals(List.of("Crop Production and Management", "Microorganisms"), Screens.texts(files.recyclerView));
        View loading = Screens.row(files.recyclerView, 0).findViewById(R.id.e_proimg);
        // Filtering starts only after the first row's e_proimg indicator has gone, so the row has
        // finished its own loading first.
        Screens.waitFor(() -> loading.getVisibility() == View.GONE);

        // Lower-case "micro" must match "Microorganisms". The item count is polled because the
        // filter result is not read synchronously.
        StudentSteps.search(files, files.searchView, "micro");
        Screens.waitFor(() -> files.fileAdapter.getItemCount() == 1);
        Screens.idle();
        assertEquals(List.of("Microorganisms"), Screens.texts(files.recyclerView));
        // The local file is the URL's last path segment inside AppUtils.elibraryDir.
        Screens.opensPdf(files, Screens.row(files.recyclerView, 0).findViewById(R.id.elibfile_pdf_thumb),
                "https://school.example/media/elibrary/8-science-ch2.pdf", new File(AppUtils.elibraryDir, "8-science-ch2.pdf"));
    }

    @Test
    public void subjectVideosSearchAndPlay() {
        ElibraryInfoActivity library = library();
        library.tabLayout.getTabAt(1).select();
        Screens.idle();
        RecyclerView subjects = library.findViewById(R.id.e_lib_sub_vid_recycle);
        assertEquals(List.of("Science", "English"), Screens.texts(subjects));
        // Row 1 is English, the subject holding the single reading video.
        Screens.row(subjects, 1).findViewById(R.id.elib_sub_layout).performClick();
        Elib_Sub_Video_Activity videos = Screens.next(library);
        Screens.idle();
        assertEquals(List.of("Reading aloud: The Best Christmas Present"), Screens.texts(videos.recyclerView));

        StudentSteps.search(videos, videos.searchView, "lesson");
        // A query with no match must empty the list. setQuery with submit false then narrows it
        // through the text change alone, and "READING" matching "Reading" shows the filter ignores
        // case.
        Screens.waitFor(() -> videos.adapter.getItemCount() == 0);
        videos.searchView.setQuery("READING", false);
        Screens.waitFor(() -> videos.adapter.getItemCount() == 1);
        Screens.idle();
        Screens.row(videos.recyclerView, 0).findViewById(R.id.elib_video_thumb).performClick();
        Activity player = Screens.next(videos);
        assertTrue(player instanceof ShowVideoActivity);
        // The VIDEO extra carries only the id, not the link it came from.
        assertEquals("Ek9Rz2cVn6H", player.getIntent().getStringExtra("VIDEO"));
    }

    @Test
    public void aShortLinkWithAStartTimePlaysTheVideoById() {
        // A bare Activity is enough because the listener is driven directly with a null view,
        // without any list screen or row.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        VideoAdapter videos = new VideoAdapter(screen, new ArrayList<>(List.of(new TwoFieldRecord("Poem", "https://youtu.be/Ek9Rz2cVn6H?t=30"))));
        // The link is a youtu.be path followed by ?t=30. The id before the query string must reach
        // the VIDEO extra without the start time.
        new VideoClickListener(videos, 0).onClick(null);
        assertEquals("Ek9Rz2cVn6H", shadowOf(screen).getNextStartedActivity().getStringExtra("VIDEO"));
    }

    @Test
    public void storageGrantedOnASubjectMakesTheLibraryFolder() {
        ElibraryInfoActivity library = library();
        // The grant is made through a tap on the first subject row, after which
        // AppUtils.elibraryDir must exist as a directory.
        StudentSteps.grantStorage(library, Screens.row(library.findViewById(R.id.e_lib_sub_recycle), 0).findViewById(R.id.elib_sub_layout));
        assertTrue(AppUtils.elibraryDir.isDirectory());
    }

    @Test
    public void aListThatFailedToParseIsFetchedAgainAtTheNextOpening() {
        StudentActivity dash = Screens.login("aarav.patel", "aarav@2011");
        // the second subject's file lacks its video_title
        String partial = "{\"data\":[{\"Science\":[{\"file_title\":\"Cells\",\"video_title\":\"\"}]},"
                + "{\"Maths\":[{\"file_title\":\"Sets\"}]}]}";
        // The partial list is only the first opening's answer. The returned screen is a later
        // opening, which must list both subjects again.
        ElibraryInfoActivity library = StudentSteps.reopenedAfter(dash, R.id.e_library_info, "elib_api", partial);
        Screens.waitFor(() -> library.tabAdapter != null);
        Screens.idle();
        assertEquals(List.of("Science", "Maths"), Screens.texts(library.findViewById(R.id.e_lib_sub_recycle)));
    }
}
