/*
 * Opens a notice PDF when its view is tapped, using the ListRecord at the stored position of
 * adapter.notices. onClick resolves item.sixth under AppUtils.noticeDir. An existing non-empty
 * file opens through a FileProvider content URI, and an empty one gives way to the remote
 * item.fourth link. A missing file gets a placeholder and a FileDownloader request only when
 * isInsideDir confirms the name stays in noticeDir. The remote link is opened either way. Every
 * launch falls back to the Google Docs viewer when no app accepts application/pdf.
 */
package app.elib.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

import app.model2.ListRecord;
import app.util.AppUtils;
import app.util.FileDownloader;

/**
 * Opens a notice PDF. A local copy in noticeDir is opened when present. Otherwise a download
 * starts and the remote URL opens right away.
 */
public class NoticePdfClickListener implements View.OnClickListener {

    public final NoticeAdapter adapter;
    /**
     * Index into adapter.notices fixed when the listener is created.
     */
    public final int position;

    public NoticePdfClickListener(NoticeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Canonical paths resolve "..". The trailing separator keeps a sibling directory with the same
     * prefix from counting as inside.
     */
    private static boolean isInsideDir(File file, File dir) throws IOException {
        // The argument order is (file, dir), the reverse of the helper in ExamResultClickListener.
        // An IOException from canonicalising goes to the caller, which then leaves inside false.
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        // Example: noticeDir "/n" gives base "/n/", so "/n/a.pdf" passes, while "/n/../x.pdf"
        // canonicalises to "/x.pdf" and fails.
        return file.getCanonicalPath().startsWith(base);
    }

    @Override
    public void onClick(View v) {
        ListRecord item = adapter.notices.get(position);

        // sixth holds the local file name and fourth the remote URL.
        File localFile = new File(AppUtils.noticeDir, item.sixth);
        if (localFile.exists()) {
            Intent pdfIntent2;
            // localFile and pdfFile2 name the same path, one built with the File constructor and
            // one by string joining.
            File pdfFile2 = new File(AppUtils.noticeDir + "/" + item.sixth);
            Uri pdfPath2= FileProvider.getUriForFile(adapter.context,adapter.context.getApplicationContext()
                    .getPackageName()+".provider", pdfFile2);
            pdfIntent2 = new Intent(Intent.ACTION_VIEW);
            pdfIntent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pdfIntent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            pdfIntent2.setDataAndType(pdfPath2, "application/pdf");
            // An empty local copy (download failed or not finished) is not offered.
            long length = pdfFile2.length();
            try {
                // At length 0 nothing starts, so the catch can only follow a failed launch of a
                // non-empty file.
                if (length > 0) adapter.context.startActivity(pdfIntent2);
            } catch (ActivityNotFoundException e) {
                // The fallback sends the web viewer the remote link, not the content URI.
                pdfIntent2.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" + item.fourth.replace(" ", "%20")), "text/html");
                adapter.context.startActivity(pdfIntent2);
            }
            // A non-empty local copy is enough. An empty file, such as the placeholder created
            // below, falls through to the remote URL.
            if (length > 0){
                return;
            }
            // An empty local copy opens the remote file instead
            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
            pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Only spaces are encoded. All other characters reach Uri.parse unchanged.
            String url = item.fourth.replace(" ", "%20");
            pdfIntent.setDataAndType(Uri.parse(url), "application/pdf");
            try {
                adapter.context.startActivity(pdfIntent);
            } catch (ActivityNotFoundException e) {
                pdfIntent.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" + url), "text/html");
                adapter.context.startActivity(pdfIntent);
            }
        } else {
            // Stays false if canonicalising throws, which skips both the placeholder and the
            // download.
            boolean inside = false;
            try {
                // The placeholder is created and the download started only for names that resolve
                // inside noticeDir. The remote URL opens either way.
                inside = isInsideDir(localFile, new File(String.valueOf(AppUtils.noticeDir)));
                if (inside) {
                    localFile.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            String url = item.fourth.replace(" ", "%20");
            if (inside) {
                // Requested only after the inside check passes, even if createNewFile failed.
                FileDownloader.download(url, localFile);
            }

            // The remote link opens immediately, whether or not a download was requested.
            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
            pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri path = Uri.parse(url);
            pdfIntent.setDataAndType(path, "application/pdf");
            try {
                adapter.context.startActivity(pdfIntent);
            } catch (ActivityNotFoundException e) {
                pdfIntent.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" + url), "text/html");
                adapter.context.startActivity(pdfIntent);
            }
        }
    }
}
