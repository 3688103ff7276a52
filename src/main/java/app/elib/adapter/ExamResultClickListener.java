/*
 * Handles a tap on an exam-result thumbnail by opening that result's PDF in an external app.
 * onClick fetches the ExamResult at the stored position and resolves its second field against
 * AppUtils.examResultDir. It first drops any path that isInsideDir places outside that directory.
 * A missing file gets an empty placeholder, a FileDownloader request and an immediate open of the
 * remote link. An existing non-empty file opens through a FileProvider content URI, and an empty
 * one opens the remote link. Every launch retries with the Google Docs viewer when no activity
 * takes a PDF.
 */
package app.elib.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import app.model2.ExamResult;
import app.util.AppUtils;
import app.util.FileDownloader;

import java.io.File;
import java.io.IOException;

/**
 * Opens an exam-result PDF for a row. It uses the stored copy named by second when one exists,
 * otherwise the remote link in third.
 */
public class ExamResultClickListener implements View.OnClickListener {

    public final ExamResultAdapter adapter;
    /**
     * Adapter position captured at bind time; onClick indexes adapter.items with it, not the
     * holder's current position.
     */
    public final int position;

    public ExamResultClickListener(ExamResultAdapter adapter_, int position_) {

        adapter = adapter_;
        position = position_;
    }

    @Override
    public void onClick(View view) {

        ExamResult currentRecord = adapter.items.get(position);

        // Here second is used as a relative path, so sub-folders in it are kept and only the
        // isInsideDir check limits where it points.
        File filePath = new File(AppUtils.examResultDir, currentRecord.second);

        // A second that resolves outside examResultDir, such as "../a.pdf", makes the tap do
        // nothing.
        if (!isInsideDir(new File(String.valueOf(AppUtils.examResultDir)), filePath)) {
            return;
        }

        if (!filePath.exists()) {

            // Creating the empty file first means the next tap takes the local branch even if
            // nothing was downloaded. The empty-file check there handles that case.
            try {

                //noinspection ResultOfMethodCallIgnored
                filePath.createNewFile();
            } catch (IOException ex) {

                // A failed create is printed only; the download and launch below still go ahead.
                ex.printStackTrace();
            }

            String str = currentRecord.third;
            // Only spaces are encoded: "term 2.pdf" becomes "term%202.pdf".
            String nextLink = str.replace(" ", "%20");

            FileDownloader.download(nextLink, filePath);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // This first open always uses the remote link, not the file just requested.
            intent.setDataAndType(Uri.parse(nextLink), "application/pdf");

            try {

                adapter.context.startActivity(intent);

            } catch (ActivityNotFoundException ex) {

                // Without a PDF handler, the link opens as a page in the Google Docs viewer
                // instead.
                intent.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" + nextLink), "text/html");
                // This retry is outside any try, so if nothing handles text/html either, the
                // exception leaves onClick.
                adapter.context.startActivity(intent);
            }
        } else {

            // Same path as filePath, built by string joining instead of the File constructor.
            File file = new File(AppUtils.examResultDir + "/" + currentRecord.second);
            // The authority is the package name plus ".provider". The read-permission flag lets
            // the viewer read the content URI.
            Uri path = FileProvider.getUriForFile(adapter.context,adapter.context.getApplicationContext().getPackageName() + ".provider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(path, "application/pdf");
            // An empty local copy (download failed or not finished) is not offered.
            long length = file.length();

            try {

                // With an empty file no activity starts here, so the catch is reached only for a
                // non-empty file with no PDF handler.
                if (length > 0) adapter.context.startActivity(intent);

            } catch (ActivityNotFoundException ex) {

                // The fallback switches to the remote link, so the Docs viewer page shows the
                // online copy rather than the stored one.
                intent.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" + currentRecord.third.replace(" ", "%20")), "text/html");
                adapter.context.startActivity(intent);
            }

            // an empty local copy falls back to the remote link
            if (length <= 0) {

                // No FileDownloader request is made here, so the empty file stays as is and later
                // taps return to this branch until the file has bytes.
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
     * Returns true only for paths strictly below dir after canonicalising. For example, dir
     * "/r/exam" accepts "/r/exam/a.pdf" but not "/r/exam2/a.pdf". An IOException counts as
     * outside.
     */
    private static boolean isInsideDir(File dir, File file) {

        try {

            // Canonical paths resolve ".." and symbolic links, so both are compared by their real
            // location.
            String dirPath = dir.getCanonicalPath();
            String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException ex) {

            return false;
        }
    }
}
