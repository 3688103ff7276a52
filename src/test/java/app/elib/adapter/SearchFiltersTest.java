/*
 * Each test builds an adapter over a small list, runs its Filter, and then reads getItemCount and
 * the adapter's current list to see what the search left on screen. search runs a full filter
 * pass, both the worker step and the publish step, and waits until the Filter reports it is done.
 * The last test instead calls only the worker step, directly on the test thread.
 */
package app.elib.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Filter;

import com.school.sanskardeep.vidhyasankul.Screens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model2.FourFieldRecord;
import app.model2.FourFieldRecordD;
import app.model2.SixFieldRecord;
import app.model2.TwoFieldRecord;

/**
 * The searches of the syllabus, e-library video and online-class lists, as their search views run them
 * (the e-library files search is in ElibraryTest).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFiltersTest {

    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

    private static void search(Filter filter, String query) {
        AtomicBoolean done = new AtomicBoolean();
        // Filter calls this listener after publishing results on the main thread, so once done is
        // true the adapter already holds the filtered list.
        filter.filter(query, count -> done.set(true));
        Screens.waitFor(done::get);
    }

    @Test
    public void titlesMatchIgnoringCaseAndAnEmptyQueryShowsAll() {
        SyllabusAdapter syllabus = new SyllabusAdapter(screen, new ArrayList<>(Arrays.asList(
                new FourFieldRecordD("", "Maths", "", ""), new FourFieldRecordD("", "Social Science", "", ""),
                new FourFieldRecordD("", "Science", "", ""))));
        // Upper-case SCIENCE matches both titles that contain Science. Matches keep their list
        // order, so Social Science comes first.
        search(syllabus.getFilter(), "SCIENCE");
        assertEquals(2, syllabus.getItemCount());
        assertEquals("Social Science", syllabus.items.get(0).second);
        // An empty query brings back all three items, so the filter works from the full list and
        // not from the last result.
        search(syllabus.getFilter(), "");
        assertEquals(3, syllabus.getItemCount());
    }

    @Test
    public void videosAlsoMatchTheirLinkAndClassesTheirTopic() {
        VideoAdapter videos = new VideoAdapter(screen, new ArrayList<>(Arrays.asList(
                new TwoFieldRecord("Photosynthesis", "https://youtu.be/Pf3sT9k"), new TwoFieldRecord("Poems", "https://youtu.be/Ek9Rz2c"))));
        // This query occurs only in the first video's link, not in either title.
        search(videos.getFilter(), "Pf3sT9k");
        assertEquals(1, videos.getItemCount());
        assertEquals("Photosynthesis", videos.items.get(0).first);

        OnlineClassAdapter classes = new OnlineClassAdapter(screen, new ArrayList<>(Arrays.asList(
                new SixFieldRecord("Maths", "Linear equations", "", "", "", ""),
                new SixFieldRecord("Science", "Doubt solving", "", "", "", ""))));
        // DOUBT appears only in the second field, the topic. The next search finds math in the
        // first field of Maths.
        search(classes.getFilter(), "DOUBT");
        assertEquals(1, classes.getItemCount());
        assertEquals("Science", classes.classes.get(0).first);
        search(classes.getFilter(), "math");
        assertEquals("Maths", classes.classes.get(0).first);
    }

    /** The part of a search that runs on the filter's worker thread leaves the list on screen as it is. */
    @Test
    public void theWorkerStepOfASearchLeavesTheShownList() {
        SyllabusAdapter syllabus = new SyllabusAdapter(screen, new ArrayList<>(List.of(
                new FourFieldRecordD("", "Maths", "", ""), new FourFieldRecordD("", "Science", "", ""))));
        ElibFileAdapter files = new ElibFileAdapter(screen, new ArrayList<>(List.of(
                new FourFieldRecord("Maths", "", "", ""), new FourFieldRecord("Science", "", "", ""))));
        VideoAdapter videos = new VideoAdapter(screen, new ArrayList<>(List.of(new TwoFieldRecord("Maths", ""), new TwoFieldRecord("Science", ""))));
        OnlineClassAdapter classes = new OnlineClassAdapter(screen, new ArrayList<>(List.of(
                new SixFieldRecord("Maths", "", "", "", "", ""), new SixFieldRecord("Science", "", "", "", "", ""))));
        ((SyllabusAdapter.SyllabusFilter) syllabus.getFilter()).performFiltering("sci");
        ((ElibFileAdapter.ElibFileFilter) files.getFilter()).performFiltering("sci");
        ((VideoAdapter.VideoFilter) videos.getFilter()).performFiltering("sci");
        ((OnlineClassFilter) classes.getFilter()).performFiltering("sci");
        // Only the worker step ran here, on the test thread, and publishResults was never reached.
        // Each list still counts both items, although only Science matches sci.
        assertEquals(List.of(2, 2, 2, 2), List.of(syllabus.getItemCount(), files.getItemCount(), videos.getItemCount(), classes.getItemCount()));
    }
}
