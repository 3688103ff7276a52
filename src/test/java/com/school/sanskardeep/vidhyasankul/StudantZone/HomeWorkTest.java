/*
 * Exercises the homework screen: the list and calendar views and the kept view choice, and opening
 * an image, a PDF or audio. It also covers audio download with progress, play and pause through
 * the adapter's shared mediaPlayer, the offline dialog, and parsing of a load result. Some tests
 * reach the screen from the dashboard tile. Others fill AppFlags.homeworkList, set homeworkLoaded
 * and build HomeWorkActivity directly so it shows those entries. homework() and audio() build such
 * a list of audio entries, and download() taps a row's download and waits for the progress bar to
 * hide. subjects() reads the subjects of laid-out rows, while subjectsOf() reads them from an item
 * list.
 */
package com.school.sanskardeep.vidhyasankul.StudantZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.Screens;
import com.school.sanskardeep.vidhyasankul.StudantZone.CommanFile.RateTextCircularProgressBar;
import com.school.sanskardeep.vidhyasankul.activity.SingleImageViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.elib.adapter.HomeworkAdapter;
import app.model2.PdfItem;
import app.storage.PrefsManager;
import app.util.AppFlags;
import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeWorkTest {

    private static final String MEDIA = "https://school.example/media/";

    @Test
    public void listAndCalendarViewsTheChoiceKept() {
        Activity dashboard = Screens.login("aarav.patel", "aarav@2011");
        HomeWorkActivity screen = Screens.tile(dashboard, R.id.homework_info);
        Screens.waitFor(() -> screen.homeworkRecycler.getAdapter() != null);
        Screens.idle();
        assertEquals(List.of("Maths", "English", "Science", "Social Science"), subjects(screen.homeworkRecycler));

        // The menu item switches to the calendar. Today has homework, so its date is decorated and
        // the events list starts on today's Maths and English.
        shadowOf(screen).clickMenuItem(R.id.action_view_hw);
        Screens.idle();
        assertEquals(View.VISIBLE, screen.calendarContainer.getVisibility());
        CalendarDay today = CalendarDay.today();
        assertTrue(screen.calendarView.getDecoratedDates().contains(today));
        assertEquals(List.of("Maths", "English"), subjects(screen.eventsRecycler));
        // When yesterday falls in the previous month, the calendar must page back first or its
        // cell would not be found by tag.
        CalendarDay yesterday = CalendarDay.from(today.getDate().minusDays(1));
        if (yesterday.getMonth() != today.getMonth()) {
            screen.calendarView.goToPrevious();
        }
        screen.calendarView.findViewWithTag(yesterday).performClick();
        Screens.idle();
        assertEquals(List.of("Science"), subjects(screen.eventsRecycler));

        // A fresh opening of the tile must come up in calendar view, so the earlier choice is
        // kept.
        HomeWorkActivity again = Screens.tile(dashboard, R.id.homework_info);
        assertEquals(View.VISIBLE, again.calendarContainer.getVisibility());
        assertEquals(View.GONE, again.listContainer.getVisibility());
    }

    @Test
    public void imageOpensPdfDownloadsAudioDownloadsThenPlaysAndPauses() {
        HomeWorkActivity screen = Screens.tile(Screens.login("aarav.patel", "aarav@2011"), R.id.homework_info);
        Screens.waitFor(() -> screen.homeworkRecycler.getAdapter() != null);
        Screens.idle();
        RecyclerView rows = screen.homeworkRecycler;

        // Rows follow the list order Maths, English, Science: row 0 carries the image, row 1 the
        // audio and row 2 the PDF.
        Screens.row(rows, 0).findViewById(R.id.hw_img).performClick();
        Activity image = Screens.next(screen);
        assertTrue(image instanceof SingleImageViewActivity);
        assertEquals(MEDIA + "homework/8a-maths-sums.jpg", image.getIntent().getStringExtra("singleimgpath"));

        Screens.opensPdf(screen, Screens.row(rows, 2).findViewById(R.id.hw_pdf), MEDIA + "homework/8a-science-worksheet.pdf",
                new File(AppUtils.homeworkDir, "8a-science-worksheet.pdf"));

        View audio = Screens.row(rows, 1);
        RateTextCircularProgressBar progress = audio.findViewById(R.id.ivrate_progress_bar);
        // The progress bar shows as soon as download is tapped and hides when done, reading 100%.
        // The file lands in homeworkAudioDir under the URL's last name.
        audio.findViewById(R.id.ivDownload).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        Screens.waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals("100%", progress.percentText.getText().toString());
        assertTrue(new File(AppUtils.homeworkAudioDir, "8a-english-poem.wav").length() > 0);

        // ShadowMediaPlayer needs media info for the source. A 1000 ms duration with no
        // preparation delay lets playback start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        View play = audio.findViewById(R.id.ivPlayPause);
        assertEquals(View.VISIBLE, play.getVisibility());
        // The same button toggles: the first click starts the adapter's mediaPlayer and the second
        // pauses it.
        play.performClick();
        HomeworkAdapter adapter = (HomeworkAdapter) rows.getAdapter();
        assertTrue(adapter.mediaPlayer.isPlaying());
        play.performClick();
        assertFalse(adapter.mediaPlayer.isPlaying());
    }

    @Test
    public void offlineTheDialogTriesAgain() {
        Activity dashboard = Screens.login("aarav.patel", "aarav@2011");
        // While offline the screen shows a dialog instead of loading. Once back online, tryagin
        // closes the dialog and the load sets the adapter.
        Screens.online(false);
        HomeWorkActivity screen = Screens.tile(dashboard, R.id.homework_info);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Screens.online(true);
        dialog.findViewById(R.id.tryagin).performClick();
        assertFalse(dialog.isShowing());
        Screens.waitFor(() -> screen.homeworkRecycler.getAdapter() != null);
    }

    @Test
    public void calendarKeepsTheMonthInDateOrderAndTheDayByDate() {
        Application app = Screens.device();
        // "5-5-2026" without zero padding must land on the same day as "05-05-2026". The June
        // entry lies outside the shown month.
        AppFlags.homeworkList = new ArrayList<>(List.of(item("12-05-2026", "Maths"), item("5-5-2026", "English"),
                item("05-05-2026", "Science"), item("05-06-2026", "Hindi")));
        AppFlags.homeworkLoaded = true;
        PrefsManager.getInstance(app).setHomeworkViewed(true);
        HomeWorkActivity screen = Robolectric.buildActivity(HomeWorkActivity.class).setup().get();

        screen.calendarView.setCurrentDate(CalendarDay.from(2026, 5, 1));
        // Only May's two distinct days are decorated, in date order, though 12 May comes first in
        // the list. The month's entries are sorted by date, keeping same-day entries in list order
        // (English before Science).
        assertEquals(List.of(CalendarDay.from(2026, 5, 5), CalendarDay.from(2026, 5, 12)), screen.calendarView.getDecoratedDates());
        assertEquals(List.of("English", "Science", "Maths"), subjectsOf(screen.homeworks));
        screen.calendarView.findViewWithTag(CalendarDay.from(2026, 5, 5)).performClick();
        assertEquals(List.of("English", "Science"), subjectsOf(screen.homeworks));
        // Nothing is due on 6 May, so the events list is empty and its empty view shows.
        screen.calendarView.findViewWithTag(CalendarDay.from(2026, 5, 6)).performClick();
        assertEquals(View.VISIBLE, screen.eventEmptyView.getVisibility());
    }

    @Test
    public void loadKeepsDatedEntriesAndNamesTheirDownloads() throws Exception {
        Screens.device();
        AppFlags.homeworkList = new ArrayList<>();
        AppFlags.homeworkLoaded = true;
        HomeWorkActivity screen = Robolectric.buildActivity(HomeWorkActivity.class).setup().get();
        // JSONObject accepts single-quoted strings. All entries share these file fields, and both
        // file names contain a space.
        String files = "'image_fullsize':'','audio_file':'https://school.example/media/a/voice note.wav',"
                + "'pdf_fullsize':'https://school.example/media/a/work sheet.pdf','pdf_thumbnail':''";
        // onPostExecute is called directly with a hand-made result, so no fetch happens.
        screen.new HomeworkLoadTask().onPostExecute(new JSONObject("{'data':["
                + "{'date':'03-05-2026','subject':'Maths','detail':'Sums'," + files + "},"
                + "{'date':'soon','subject':'English','detail':''," + files + "},"
                + "{'date':'04-05-2026','subject':'null','detail':''," + files + "}]}"));
        // Only Maths is kept of the three entries. "soon" is not a date, and an entry whose
        // subject is the text 'null' is dropped.
        assertEquals(1, AppFlags.homeworkList.size());
        PdfItem maths = AppFlags.homeworkList.get(0);
        // From 03-05-2026 the month becomes "May", while day and year keep their text. The PDF
        // name turns its space into an underscore, but the audio name keeps it.
        assertEquals(List.of("May", "03", "2026", "work_sheet.pdf", "voice note.wav"),
                List.of(maths.month, maths.day, maths.year, maths.pdfName, maths.audioName));
        Screens.idle();
        assertEquals(List.of("Maths"), subjects(screen.homeworkRecycler));
    }

    @Test
    public void aFailedAudioDownloadOffersTheDownloadAgain() {
        // After the download of this entry, the row must still offer download and keep play
        // hidden.
        View row = Screens.row(homework(audio("homework/missing.wav")).homeworkRecycler, 0);
        download(row);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivDownload).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ivPlayPause).getVisibility());
    }

    @Test
    public void aPausedRowResumedAfterADownloadElsewhereShowsItsOwnProgress() {
        // Both rows share one mediaPlayer. Row 0 is downloaded, played and paused, then row 1 is
        // downloaded. Resuming row 0 must play again while row 1's tvIndex stays hidden.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        RecyclerView rows = homework(audio("homework/8a-english-poem.wav"), audio("homework/10b-gujarati-recitation.wav")).homeworkRecycler;
        View paused = Screens.row(rows, 0);
        View other = Screens.row(rows, 1);
        download(paused);
        paused.findViewById(R.id.ivPlayPause).performClick();
        paused.findViewById(R.id.ivPlayPause).performClick();
        download(other);
        paused.findViewById(R.id.ivPlayPause).performClick();
        assertTrue(((HomeworkAdapter) rows.getAdapter()).mediaPlayer.isPlaying());
        assertEquals(View.GONE, other.findViewById(R.id.tvIndex).getVisibility());
    }

    /** The list screen over the given entries, as kept from an earlier load. */
    private static HomeWorkActivity homework(PdfItem... items) {
        Screens.device();
        // AppUtils.rootDir is created before the screen is built; mkdir leaves an existing folder
        // as it is.
        AppUtils.rootDir.mkdir();
        AppFlags.homeworkList = new ArrayList<>(List.of(items));
        AppFlags.homeworkLoaded = true;
        HomeWorkActivity screen = Robolectric.buildActivity(HomeWorkActivity.class).setup().get();
        Screens.idle();
        return screen;
    }

    private static PdfItem audio(String name) {
        // The last argument is the name after the final slash, so "homework/8a-english-poem.wav"
        // gives "8a-english-poem.wav". The full URL goes in as the seventh argument.
        return new PdfItem("05-05-2026", "May", "05", "2026", "English", "Listen", MEDIA + name, "", "", "", "",
                name.substring(name.lastIndexOf('/') + 1));
    }

    private static void download(View row) {
        View progress = row.findViewById(R.id.ivrate_progress_bar);
        row.findViewById(R.id.ivDownload).performClick();
        Screens.waitFor(() -> progress.getVisibility() == View.GONE);
    }

    private static PdfItem item(String date, String subject) {
        // Only date and subject are set. Every other field is an empty string.
        return new PdfItem(date, "", "", "", subject, "", "", "", "", "", "", "");
    }

    private static List<String> subjectsOf(List<PdfItem> items) {
        List<String> out = new ArrayList<>();
        for (PdfItem item : items) {
            out.add(item.subject);
        }
        return out;
    }

    /** The subjects of the rows shown (the lists sit in scroll views, so every row is laid out). */
    private static List<String> subjects(RecyclerView recycler) {
        List<String> out = new ArrayList<>();
        // Child views are read rather than adapter items, so this reports only rows actually laid
        // out.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            out.add(((TextView) recycler.getChildAt(i).findViewById(R.id.homework_sub)).getText().toString());
        }
        return out;
    }

    @Test
    public void storageGrantedOnTheScreenMakesTheHomeworkFolders() {
        Activity dashboard = Screens.login("aarav.patel", "aarav@2011");
        // The grant comes from a tap on the dashboard's homework tile, after which both homework
        // folders must exist.
        StudentSteps.grantStorage(dashboard, dashboard.findViewById(R.id.homework_info));
        assertTrue(AppUtils.homeworkDir.isDirectory() && AppUtils.homeworkAudioDir.isDirectory());
    }

    @Test
    public void aFailedLoadEndsTheSpinnerWithTheEmptyList() {
        Activity dashboard = Screens.login("aarav.patel", "aarav@2011");
        // With an empty object as the answer, the spinner must stop and the empty view take its
        // place.
        Screens.answer("homework_api", "{}");
        HomeWorkActivity screen = Screens.tile(dashboard, R.id.homework_info);
        Screens.settle();
        assertEquals(View.GONE, screen.listProgressBar.getVisibility());
        assertEquals(View.VISIBLE, screen.listEmptyView.getVisibility());
    }
}
