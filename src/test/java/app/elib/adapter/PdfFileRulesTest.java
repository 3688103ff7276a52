/*
 * Taps the PDF rows of the syllabus, exam, e-library, notice and homework lists on a plain
 * Activity. Each test then reads the intents the screen started and the files on disk to see how
 * each click listener treats a kept copy. A name containing .. must write nothing outside its
 * folder. An empty kept copy must fall back to the remote link. A non-empty copy, with no PDF
 * viewer installed, must open the web viewer link.
 */
package app.elib.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.Screens;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model2.FourFieldRecord;
import app.model2.ExamResult;
import app.model2.ExamSchedule;
import app.model2.FourFieldRecordD;
import app.model2.ListRecord;
import app.model2.PdfItem;
import app.util.AppUtils;

/** Where a tapped PDF is kept, and what opens when the kept copy is empty (its download failed). */
@RunWith(RobolectricTestRunner.class)
public class PdfFileRulesTest {

    /**
     * The space in the file name lets the tests check that the opened link is percent-encoded as
     * %20.
     */
    private static final String REMOTE = "https://school.example/media/files/a b.pdf";
    private Activity screen;

    @Before
    public void folders() {
        Screens.device();
        // rootDir comes first because File.mkdir creates only the last folder of a path. The
        // result is not checked, so folders left over from an earlier test do no harm.
        for (File dir : new File[]{AppUtils.rootDir, AppUtils.syllabusDir, AppUtils.noticeDir, AppUtils.examScheduleDir,
                AppUtils.examResultDir, AppUtils.elibraryDir, AppUtils.homeworkDir}) {
            dir.mkdir();
        }
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void namesLeadingOutOfTheFolderAreNotKept() {
        new SyllabusClickListener(new SyllabusAdapter(screen, list(new FourFieldRecordD("", "Maths", REMOTE, "../a.pdf"))), 0)
                .onClick(null);
        new ExamResultClickListener(new ExamResultAdapter(screen, list(new ExamResult("Result", "../a.pdf", REMOTE, ""))), 0)
                .onClick(null);
        // getNextStartedActivity removes the intent from the queue, so null here means neither tap
        // started anything.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // a notice still opens from the school's server
        new NoticePdfClickListener(new NoticeAdapter(screen, list(new ListRecord("", "", "", REMOTE, "", "../a.pdf", new ArrayList<>()))), 0)
                .onClick(null);
        assertEquals("https://school.example/media/files/a%20b.pdf", shadowOf(screen).getNextStartedActivity().getDataString());
        // ../a.pdf taken from the Notice folder would land in rootDir, so the missing file shows
        // the name was not used to write anything.
        assertFalse(new File(AppUtils.rootDir, "a.pdf").exists());
    }

    @Test
    public void anEmptyKeptCopyIsNotOfferedAndOnlyTheRemoteFileOpens() throws Exception {
        for (Map.Entry<String, View.OnClickListener> tap : tapsOnAKeptCopy().entrySet()) {
            String folder = tap.getKey();
            // A zero-byte file in the list's own folder, under the name the record gives.
            new File(new File(AppUtils.rootDir, folder), "a.pdf").createNewFile();
            tap.getValue().onClick(null);
            assertEquals(folder, "https://school.example/media/files/a%20b.pdf", shadowOf(screen).getNextStartedActivity().getDataString());
            // Reading the queue a second time proves the tap started only one activity.
            assertNull(folder, shadowOf(screen).getNextStartedActivity());
        }
    }

    @Test
    public void withoutAPdfViewerAKeptCopyOpensInTheWebViewerByItsLink() throws Exception {
        Intent web = new Intent(Intent.ACTION_VIEW).setDataAndType(
                Uri.parse("http://docs.google.com/viewer?url=https://school.example/media/files/a%20b.pdf"), "text/html");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        // The browser entry makes the web viewer intent resolvable. With checkActivities(true),
        // Robolectric throws for any started intent that resolves to nothing, so an intent for a
        // PDF viewer on the kept file cannot succeed.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(screen.getApplication()).checkActivities(true);
        for (Map.Entry<String, View.OnClickListener> tap : tapsOnAKeptCopy().entrySet()) {
            String folder = tap.getKey();
            // Four bytes, so this kept copy is not empty.
            Files.writeString(new File(new File(AppUtils.rootDir, folder), "a.pdf").toPath(), "%PDF");
            tap.getValue().onClick(null);
            assertEquals(folder, "http://docs.google.com/viewer?url=https://school.example/media/files/a%20b.pdf",
                    shadowOf(screen).getNextStartedActivity().getDataString());
        }
    }

    /** A tap on "a.pdf" (remote REMOTE) in each list that keeps its PDFs, by the folder it keeps them in. */
    private Map<String, View.OnClickListener> tapsOnAKeptCopy() {
        // LinkedHashMap keeps insertion order, so the lists are tapped and reported in the same
        // order on every run. Each folder key is also used as the assertion message.
        Map<String, View.OnClickListener> taps = new LinkedHashMap<>();
        taps.put("Syllbus", new SyllabusClickListener(new SyllabusAdapter(screen, list(new FourFieldRecordD("", "", REMOTE, "a.pdf"))), 0));
        taps.put("ExamResult", new ExamResultClickListener(new ExamResultAdapter(screen, list(new ExamResult("", "a.pdf", REMOTE, ""))), 0));
        taps.put("ExamSchedule", new ExamScheduleClickListener(new ExamScheduleAdapter(screen, list(new ExamSchedule("", "a.pdf", REMOTE, ""))), 0));
        taps.put("Elibrary", new ElibFileClickListener(new ElibFileAdapter(screen, list(new FourFieldRecord("", "a.pdf", REMOTE, ""))), 0));
        taps.put("Notice", new NoticePdfClickListener(new NoticeAdapter(screen, list(new ListRecord("", "", "", REMOTE, "", "a.pdf", new ArrayList<>()))), 0));
        // The homework listener takes the record itself rather than a position. The remote link
        // and file name are the ninth and eleventh of its twelve fields.
        PdfItem homework = new PdfItem("", "", "", "", "", "", "", "", REMOTE, "", "a.pdf", "");
        taps.put("HomeWork", new HomeworkPdfClickListener(new HomeworkAdapter(screen, list(homework)), homework));
        return taps;
    }

    @SafeVarargs
    private static <T> ArrayList<T> list(T... items) {
        // Returns a resizable copy, since Arrays.asList on its own gives a fixed-size list.
        return new ArrayList<>(Arrays.asList(items));
    }
}
