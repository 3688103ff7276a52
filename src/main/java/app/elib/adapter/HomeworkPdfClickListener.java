/*
 * Opens a homework PDF from a PdfItem when its view is tapped. It holds the item itself rather
 * than a position, so the tap always acts on the record it was built with. onClick maps
 * item.pdfName to a bare name under AppUtils.homeworkDir. With no file, it creates a placeholder,
 * requests a download and opens item.pdfUrl. A non-empty file opens through a FileProvider content
 * URI, and an empty file opens item.pdfUrl. Each launch retries with the Google Docs viewer when
 * no app handles application/pdf.
 */
package app.elib.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import app.model2.PdfItem;
import app.util.AppUtils;
import app.util.FileDownloader;

import java.io.File;
import java.io.IOException;

/**
 * Opens a homework PDF: the cached file in homeworkDir named item.pdfName if present, else the
 * remote link item.pdfUrl.
 */
public class HomeworkPdfClickListener implements View.OnClickListener {
    /**
     * Only its context is used, for building the content URI and starting activities.
     */
    public final HomeworkAdapter owner;
    /**
     * Held directly, so no list lookup or index is involved at tap time.
     */
    public final PdfItem item;

    public HomeworkPdfClickListener(HomeworkAdapter owner, PdfItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Only the last part of the name is used, so the file stays inside homeworkDir.
        File file = new File(AppUtils.homeworkDir, new File(item.pdfName).getName());

        Intent intent;
        Uri apkURI;

        // A missing file is created empty before the download starts, so a later click takes the
        // else branch.
        if (!file.exists()){
            try {
                //noinspection ResultOfMethodCallIgnored
                file.createNewFile();
            } catch (IOException e) {
                // Printed only; the download and launch still run.
                e.printStackTrace();
            }

            // Only spaces are encoded, e.g. "a b.pdf" becomes "a%20b.pdf".
            String pdfLinkTemp = item.pdfUrl.replace(" ", "%20");
            FileDownloader.download(pdfLinkTemp, file);

            intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            intent.setDataAndType(Uri.parse(pdfLinkTemp), "application/pdf");

            try {
                owner.context.startActivity(intent);
            }
            catch (ActivityNotFoundException e){
                // Without a PDF viewer, the same link goes to the Google Docs viewer as text/html.
                intent.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" + pdfLinkTemp), "text/html");
                // Not inside a try, so if nothing handles text/html either, the exception
                // propagates out of onClick.
                owner.context.startActivity(intent);
            }
        } else {
            // Same path as file, rebuilt from homeworkDir and the stripped name.
            File file1 = new File(AppUtils.homeworkDir + "/" + file.getName());

            // The authority, package name plus ".provider", must match the app's declared
            // FileProvider.
            apkURI = FileProvider.getUriForFile(
                    owner.context,
                    owner.context.getApplicationContext().getPackageName() + ".provider", file1);

            intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Grant temporary read permission to the content URI
            intent.setDataAndType(apkURI, "application/pdf");
            // An empty local copy (download failed or not finished) is not offered.
            long length = file1.length();

            try {
                // Nothing starts at length 0, leaving the catch to cover only a non-empty file
                // with no PDF viewer.
                if (length > 0) owner.context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // The fallback opens the online copy from pdfUrl in the web viewer.
                intent.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" + item.pdfUrl.replace(" ", "%20")), "text/html");
                owner.context.startActivity(intent);
            }

            // A zero-length file, such as one created empty on an earlier click, opens the remote
            // link instead.
            if (length > 0)
                return;

            // This branch sends no download request, so an empty file is never refilled here and
            // each tap opens the link again.
            String pdfLinkTemp = item.pdfUrl.replace(" ", "%20");

            intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(Uri.parse(pdfLinkTemp), "application/pdf");

            try {
                owner.context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                intent.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" + pdfLinkTemp), "text/html");
                owner.context.startActivity(intent);
            }
        }
    }
}
