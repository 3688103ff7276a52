/*
 * Handles a tap on an e-library row by opening the item's PDF in an external viewer. onClick reads
 * the record at the stored position from the adapter's items and maps its second field to a file
 * under AppUtils.elibraryDir. It then takes one of three paths. With no file, it creates a
 * placeholder, hands the remote URL to FileDownloader and opens that URL. With a non-empty file,
 * it opens it through a FileProvider content URI, and with an empty file it opens the remote URL.
 * Each launch retries with the Google Docs viewer when no activity accepts a PDF.
 */
package app.elib.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import app.model2.FourFieldRecord;
import app.util.AppUtils;
import app.util.FileDownloader;

import java.io.File;
import java.io.IOException;

/**
 * Opens an e-library PDF. The item's second field is the local file name under
 * AppUtils.elibraryDir, and third is its remote URL.
 */
public class ElibFileClickListener implements View.OnClickListener {
    /**
     * Index into adapter.items fixed when the listener is made; the record is looked up only at
     * tap time, so the index must still be valid then.
     */
    public final int position;
    public final ElibFileAdapter adapter;

    public ElibFileClickListener(ElibFileAdapter elibFileAdapter, int itemPosition) {
        adapter = elibFileAdapter;
        position = itemPosition;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        FourFieldRecord item = adapter.items.get(position);
        // Only the last part of the name is used, so the file stays inside elibraryDir.
        File file = new File(AppUtils.elibraryDir, new File(item.second).getName());
        // When there is no local copy, an empty file is created and the download started, and then
        // the remote URL is opened rather than the local file.
        if (!file.exists()) {
            try {
                // The boolean result is ignored and an IOException is only printed, so the
                // download and the launch below still run when the placeholder could not be
                // created.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only spaces are encoded: "my notes.pdf" becomes "my%20notes.pdf". Other characters
            // pass through unchanged.
            String fileUrl = item.third.replace(" ", "%20");
            FileDownloader.download(fileUrl, file);
            Intent intent2 = new Intent("android.intent.action.VIEW");
            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent2.setDataAndType(Uri.parse(fileUrl), "application/pdf");
            try {
                adapter.context.startActivity(intent2);
            } catch (ActivityNotFoundException e) {
                // No PDF viewer installed: fall back to the online document viewer
                intent2.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" + fileUrl), "text/html");
                // This retry sits outside any try, so if nothing handles the web page either, the
                // ActivityNotFoundException propagates out of onClick.
                adapter.context.startActivity(intent2);
            }
        } else {
            // file2 names the same path as file, rebuilt from elibraryDir and the already-stripped
            // name.
            File file2 = new File(AppUtils.elibraryDir + "/" + file.getName());
            // FileProvider needs this authority, the package name plus ".provider", to match a
            // provider declared for the app.
            Uri uri = FileProvider.getUriForFile(adapter.context, adapter.context.getApplicationContext().getPackageName() + ".provider", file2);
            Intent intent3 = new Intent("android.intent.action.VIEW");
            intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent3.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent3.setDataAndType(uri, "application/pdf");
            // An empty local copy (download failed or not finished) is not offered; the remote
            // file below is opened instead.
            long length = file2.length();
            try {
                // When length is 0 nothing starts here, so the catch only runs for a non-empty
                // file with no PDF handler.
                if (length > 0) adapter.context.startActivity(intent3);
            } catch (ActivityNotFoundException e) {
                // The web viewer cannot read the content URI, so it gets the remote URL.
                intent3.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" + item.third.replace(" ", "%20")), "text/html");
                adapter.context.startActivity(intent3);
            }
            // An empty local copy: open the remote file instead
            if (length <= 0) {
                // Same launch as the missing-file branch but with no download request, so the
                // empty file is not refilled here and each tap comes back to this branch.
                Intent intent4 = new Intent("android.intent.action.VIEW");
                intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent4.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                String remoteUrl = item.third.replace(" ", "%20");
                intent4.setDataAndType(Uri.parse(remoteUrl), "application/pdf");
                try {
                    adapter.context.startActivity(intent4);
                } catch (ActivityNotFoundException e) {
                    intent4.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" + remoteUrl), "text/html");
                    adapter.context.startActivity(intent4);
                }
            }
        }
    }
}
