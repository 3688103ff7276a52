/*
 * Opens an exam-schedule PDF when a row's thumbnail is tapped. onClick reads the ExamSchedule at
 * the stored position and strips item.second to a bare file name under AppUtils.examScheduleDir.
 * With no file, it creates a placeholder, requests a download and opens the remote link. A
 * non-empty file opens through a FileProvider content URI, and an empty file opens the remote link
 * instead. Each launch retries via the Google Docs viewer as text/html when no app accepts
 * application/pdf.
 */
package app.elib.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import app.model2.ExamSchedule;
import app.util.AppUtils;
import app.util.FileDownloader;

import java.io.File;
import java.io.IOException;

/**
 * Opens the PDF for the row bound at position: the cached file in examScheduleDir named
 * item.second if present, else the remote link item.third.
 */
public class ExamScheduleClickListener implements View.OnClickListener {
    public final ExamScheduleAdapter adapter;
    /**
     * Fixed at bind time and used as an index into adapter.items on each tap.
     */
    public final int position;

    public ExamScheduleClickListener(ExamScheduleAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ExamSchedule item = adapter.items.get(position);
        // Only the last part of the name is used, so the file stays inside examScheduleDir.
        File file = new File(AppUtils.examScheduleDir, new File(item.second).getName());

        // Both are shared across the branches; intent is rebuilt for the final remote launch.
        Intent intent;
        Uri apkURI;

        // A missing file is created empty before the download starts, so a later click takes the
        // else branch.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                // Only printed; the download and launch below still run if createNewFile failed.
                e.printStackTrace();
            }

            // Only spaces are encoded, e.g. "a b.pdf" becomes "a%20b.pdf".
            final String pdf_link_temp = item.third.replace(" ", "%20");
            FileDownloader.download(pdf_link_temp, file);

            intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(Uri.parse(pdf_link_temp), "application/pdf");

            try {
                adapter.context.startActivity(intent);
            }
            catch (ActivityNotFoundException e){
                intent.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" + pdf_link_temp), "text/html");
                // This retry is outside any try, so a missing web handler ends onClick with the
                // exception.
                adapter.context.startActivity(intent);
            }
        }
        else {
            // file1 names the same path as file; only the stripped name is reused.
            File file1 = new File(AppUtils.examScheduleDir + "/" + file.getName());
            // The authority, package name plus ".provider", must match the app's declared
            // FileProvider.
            apkURI = FileProvider.getUriForFile(
                    adapter.context,
                    adapter.context.getApplicationContext().getPackageName() + ".provider", file1);

            intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Grant temporary read permission to the content URI
            intent.setDataAndType(apkURI, "application/pdf");
            // An empty local copy (download failed or not finished) is not offered.
            long length = file1.length();
            try {
                // At length 0 the try does nothing, so the catch only matters for a non-empty file
                // with no PDF viewer.
                if (length > 0) adapter.context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // The fallback uses the remote link, so the web viewer shows the online file
                // rather than the content URI.
                intent.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" + item.third.replace(" ", "%20")), "text/html");
                adapter.context.startActivity(intent);
            }

            // A zero-length file, such as one created empty on an earlier click, opens the remote
            // link instead.
            if(length > 0)
                return;

            // No download is requested here, so the empty file stays empty and the next tap lands
            // in this branch again.
            String pdf_link_temp = item.third.replace(" ", "%20");

            intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(Uri.parse(pdf_link_temp), "application/pdf");

            try {
                adapter.context.startActivity(intent);
            }
            catch (ActivityNotFoundException e){
                intent.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" + pdf_link_temp), "text/html");
                adapter.context.startActivity(intent);
            }
        }
    }
}
