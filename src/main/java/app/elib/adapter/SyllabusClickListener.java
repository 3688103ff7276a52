/*
 * Opens a syllabus record's PDF when its thumbnail is tapped. The record's fourth field names a
 * file under AppUtils.syllabusDir, and its third field is the remote link. If no local file
 * exists, it creates an empty one, asks FileDownloader to fill it and meanwhile opens the remote
 * link. If a local file exists and is not empty, it opens that file through a FileProvider URI.
 * Each attempt tries a PDF viewer first and, if no app handles it, retries with a web document
 * viewer page.
 */
package app.elib.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import app.model2.FourFieldRecordD;
import app.util.AppUtils;
import app.util.FileDownloader;

import java.io.File;
import java.io.IOException;

public class SyllabusClickListener implements View.OnClickListener {

    public final SyllabusAdapter adapter;
    public final int position;

    public SyllabusClickListener(SyllabusAdapter adapter_, int position_) {

        adapter = adapter_;
        position = position_;
    }

    @Override
    public void onClick(View view) {

        FourFieldRecordD currentRecord = adapter.items.get(position);

        // The file name comes from the record, so it is checked below before any file is made. A
        // name such as "../x.pdf" resolves outside the directory, and the tap then does nothing.
        File filePath = new File(AppUtils.syllabusDir, currentRecord.fourth);

        if (!isInsideDir(new File(String.valueOf(AppUtils.syllabusDir)), filePath)) {
            return;
        }

        if (!filePath.exists()) {

            try {

                //noinspection ResultOfMethodCallIgnored
                filePath.createNewFile();
            } catch (IOException ex) {

                ex.printStackTrace();
            }

            String str = currentRecord.third;
            // Only spaces are escaped: "Unit 1.pdf" in a link becomes "Unit%201.pdf", and other
            // characters go into the URI unchanged.
            String nextLink = str.replace(" ", "%20");

            FileDownloader.download(nextLink, filePath);

            // The intent opens the remote link, not the local file that was just created.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(Uri.parse(nextLink), "application/pdf");

            try {

                adapter.context.startActivity(intent);

            } catch (ActivityNotFoundException ex) {

                intent.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" + nextLink), "text/html");
                adapter.context.startActivity(intent);
            }
        } else {

            FourFieldRecordD record = adapter.items.get(position);
            File file = new File(AppUtils.syllabusDir + "/" + record.fourth);
            // The authority is the app's package name plus ".provider". FileProvider throws
            // IllegalArgumentException if the file is not under a path configured for that
            // provider.
            Uri path = FileProvider.getUriForFile(adapter.context,adapter.context.getApplicationContext().getPackageName() + ".provider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(path, "application/pdf");
            // An empty local copy (download failed or not finished) is not offered.
            long length = file.length();

            try {

                if (length > 0) adapter.context.startActivity(intent);

            } catch (ActivityNotFoundException ex) {

                intent.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" + currentRecord.third.replace(" ", "%20")), "text/html");
                adapter.context.startActivity(intent);
            }

            // an empty local copy falls back to the remote link
            if (length <= 0) {

                Intent in1 = new Intent(Intent.ACTION_VIEW);
                in1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                in1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                String str = currentRecord.third;
                String nextLink = str.replace(" ", "%20");

                in1.setDataAndType(Uri.parse(nextLink), "application/pdf");

                try {

                    adapter.context.startActivity(in1);

                } catch (ActivityNotFoundException ex) {

                    in1.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" + nextLink), "text/html");
                    adapter.context.startActivity(in1);
                }
            }
        }
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved first. A separator is
     * appended to the directory so that a sibling sharing its prefix is refused: with the
     * directory "/d/syllabus", "/d/syllabus2/a.pdf" fails while "/d/syllabus/a.pdf" passes. If
     * either path cannot be resolved, the file counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {

        try {

            String dirPath = dir.getCanonicalPath();
            String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException ex) {

            return false;
        }
    }
}
