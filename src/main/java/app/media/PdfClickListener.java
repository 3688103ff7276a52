/*
 * Opens a news item's PDF when its thumbnail is tapped, reading the item from the owning
 * NewsAdapter at the stored position. The file name must first resolve inside AppUtils.newsDir. If
 * no local file exists, the code creates one, hands the remote URL to FileDownloader and opens the
 * remote URL at once. If a non-empty local file exists, it is opened through a FileProvider
 * content URI. When no app handles the PDF, the remote URL is shown in a web viewer instead.
 */
package app.media;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import app.model.NewsItem;
import app.util.AppUtils;
import app.util.FileDownloader;

import java.io.File;
import java.io.IOException;

public class PdfClickListener implements View.OnClickListener {

    public final NewsAdapter adapter;
    public final int position;

    public PdfClickListener(NewsAdapter newsAdapter, int position) {
        adapter = newsAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        NewsItem newsItem = adapter.items.get(position);
        // A name that resolves outside the news directory, such as "../other.pdf", makes the tap
        // do nothing.
        if (!isInNewsDir(newsItem.fileName)) {
            return;
        }
        File file = new File(AppUtils.newsDir, newsItem.fileName);
        if (!file.exists()) {
            try {
                // A failure to create the file is only printed; the download call and the viewer
                // still run.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Spaces are encoded so the URL parses, e.g. "notice 1.pdf" becomes "notice%201.pdf".
            String url = newsItem.fileUrl.replace(" ", "%20");
            FileDownloader.download(url, file);
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The remote URL is opened here, not the local file that was just created.
            intent.setDataAndType(Uri.parse(url), "application/pdf");
            try {
                adapter.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Uri newUri = Uri.parse("http://docs.google.com/viewer?url=" + url);
                intent.setDataAndType(newUri, "text/html");
                adapter.activity.startActivity(intent);
            }

        } else {
            file = new File(AppUtils.newsDir + "/" + newsItem.fileName);
            // The authority is the package name plus ".provider", which has to match the
            // FileProvider declared for the app.
            final Uri uri = FileProvider.getUriForFile(adapter.activity,
                    adapter.activity.getApplicationContext().
                            getPackageName() + ".provider", file);
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Grants the viewer read access to the content URI, which it could not open otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/pdf");
            // An empty local file (download failed or not finished) is not offered; the remote
            // URL below is opened instead.
            long length = file.length();
            try {
                if (length > 0) adapter.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // The web viewer cannot read the content URI, so it gets the remote URL.
                Uri newUri = Uri.parse("http://docs.google.com/viewer?url=" + newsItem.fileUrl.replace(" ", "%20"));
                intent.setDataAndType(newUri, "text/html");
                adapter.activity.startActivity(intent);
            }
            if (length > 0) return;
            // local copy is empty, so open the remote PDF URL instead
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String url = newsItem.fileUrl.replace(" ", "%20");
            intent.setDataAndType(Uri.parse(url), "application/pdf");
            try {
                adapter.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Uri newUri = Uri.parse("http://docs.google.com/viewer?url=" + url);
                intent.setDataAndType(newUri, "text/html");
                adapter.activity.startActivity(intent);

            }
        }

    }

    private static boolean isInNewsDir(String name) {
        try {
            // Both paths are canonicalized, so "." and ".." segments and symbolic links are
            // resolved before the comparison.
            String base = new File(AppUtils.newsDir, ".").getCanonicalPath();
            String target = new File(AppUtils.newsDir, name).getCanonicalPath();
            // The trailing separator stops a sibling directory such as "news2" from passing as
            // inside "news".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            // If either path cannot be resolved, the name is treated as outside and the tap is
            // ignored.
            return false;
        }
    }
}
