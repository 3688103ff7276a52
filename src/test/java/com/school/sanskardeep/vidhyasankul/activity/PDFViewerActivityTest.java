/*
 * Starts the PDF viewer directly with pdfTitle and pdfLink, after serving the fixtures and
 * granting write permission. The file goes from temp.pdf in the app's files dir to a copy named by
 * the title under external storage. The first test checks that the copy matches the temp file in
 * size and that a second save reports the file exists. The second test checks that a link the
 * server lacks gives neither the success text nor a saved file.
 */
package com.school.sanskardeep.vidhyasankul.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;

import com.school.sanskardeep.vidhyasankul.Screens;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** No screen of the app starts the viewer; it is started with the extras its code reads. */
@RunWith(RobolectricTestRunner.class)
public class PDFViewerActivityTest {

    @Test
    public void downloadsIntoAppFilesAndSavesACopyOnDownload() {
        Screens.serve();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PDFViewerActivity viewer = (PDFViewerActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(),
                PDFViewerActivity.class).putExtra("pdfTitle", "Winter uniform.pdf")
                .putExtra("pdfLink", "https://school.example/media/news/winter-uniform-circular.pdf"));
        File temp = new File(viewer.getFilesDir(), "temp.pdf");
        // Saving waits until the download has put bytes into temp.pdf.
        Screens.waitFor(() -> temp.length() > 0);

        viewer.downloadButton.performClick();
        // The copy is named by the pdfTitle extra, inside the AllPdf SchoolApp folder.
        File copy = new File(Environment.getExternalStorageDirectory(), "AllPdf SchoolApp/Winter uniform.pdf");
        Screens.waitFor(() -> Screens.texts(viewer.getWindow().getDecorView()).contains("File Downloaded Successfully"));
        // Equal lengths stand for an unchanged copy of the downloaded file.
        assertTrue(copy.length() == temp.length());
        viewer.downloadButton.performClick();
        // Each poll moves time on by a second, so a message that appears after a delay is reached.
        Screens.waitFor(() -> {
            Screens.pass(Duration.ofSeconds(1));
            return Screens.texts(viewer.getWindow().getDecorView()).contains("File already exist");
        });
    }

    @Test
    public void failedCopyReportsNoSuccessAndLeavesNoFile() {
        Screens.serve();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a document the server no longer has
        PDFViewerActivity viewer = (PDFViewerActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(),
                PDFViewerActivity.class).putExtra("pdfTitle", "Old circular.pdf")
                .putExtra("pdfLink", "https://school.example/media/news/old-circular.pdf"));
        Screens.settle();
        viewer.downloadButton.performClick();
        Screens.settle();
        // The extra second gives any delayed message time to appear before the negative checks.
        Screens.pass(Duration.ofSeconds(1));
        assertFalse(Screens.texts(viewer.getWindow().getDecorView()).contains("File Downloaded Successfully"));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "AllPdf SchoolApp/Old circular.pdf").exists());
    }
}
