/*
 * Downloads a URL into a file on a background thread. download() writes its arguments to the
 * static fields, then creates a DownloadTask whose final fields copy them at construction. The
 * task copies the response body to the file in reads of up to 1 MiB, and failures are only
 * printed.
 */
package app.util;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloader {

    /**
     * The values of the latest call; each task copies them when download() creates it.
     */
    public static String url;
    public static File outputFile;

    public static void download(String link, File file) {
        url = link;
        outputFile = file;

        // Must follow the two assignments, since the new task reads the static fields while it is
        // being built.
        new DownloadTask().execute();
    }

    public static class DownloadTask extends AsyncTask<Void, Void, Void> {
        public final String url = FileDownloader.url;
        public final File outputFile = FileDownloader.outputFile;

        @Override
        public Void doInBackground(Void... unused) {
            try {
                URL link = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) link.openConnection();

                connection.connect();

                // Opened before the response stream, so a request that fails there still leaves
                // the file created or truncated to zero bytes.
                FileOutputStream fos = new FileOutputStream(outputFile);

                InputStream is = connection.getInputStream();

                byte[] buffer = new byte[1024 * 1024];
                int len = 0;
                while ((len = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }
    }

}
