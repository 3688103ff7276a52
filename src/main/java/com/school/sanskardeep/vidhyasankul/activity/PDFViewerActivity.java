/*
 * Opens a PDF link passed in the intent extras and saves it in two ways. On create, if the network
 * is up, PdfTempDownloadTask copies the link into temp.pdf in the app's private files directory
 * behind a progress spinner; if not, a dialog offers only an exit. The download button hands this
 * activity to PdfDownloadListener. startDownload either asks for write-storage permission with
 * request code 112, which onRequestPermissionsResult answers with a toast only, or runs
 * DownloadPdfTask. That task saves a named copy under a shared external-storage folder and reports
 * the result in a Snackbar.
 */
package com.school.sanskardeep.vidhyasankul.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import app.screens.PdfDownloadListener;
import app.support.core.base.DialogHelper;
import app.util.AppUtils;

import com.google.android.material.snackbar.Snackbar;
import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PDFViewerActivity extends AppCompatActivity {
    /**
     * Both come from the "pdfTitle" and "pdfLink" extras. pdfTitle is both the action-bar title
     * and the file name DownloadPdfTask writes. pdfLink is the URL both tasks fetch.
     */
    public String pdfTitle, pdfLink;
    public Button downloadButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);
        Intent intent = getIntent();
        pdfTitle = intent.getStringExtra("pdfTitle");
        pdfLink = intent.getStringExtra("pdfLink");

        // getSupportActionBar is used without a null check, so the activity's theme has to supply
        // an action bar or these calls throw.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LayoutInflater li = LayoutInflater.from(this);
        View customView = li.inflate(R.layout.titleview, null);
        Title_Textview myTitleTextView =
                (Title_Textview)customView.findViewById(R.id.title);
        myTitleTextView.setText(pdfTitle);
        getSupportActionBar().setCustomView(customView);
        downloadButton = findViewById(R.id.fabDownload);
        // The temporary copy is fetched only when the network check passes; otherwise the error
        // dialog is the only way forward.
        if (AppUtils.isNetworkAvailable(this)) {
            new PdfTempDownloadTask(this).execute(pdfLink);
        } else {
            showInternetErrorDialog();
        }
        PdfDownloadListener listener = new PdfDownloadListener(this);
        downloadButton.setOnClickListener(listener);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with nothing inflated keeps the options menu empty; the up arrow still
        // reaches onOptionsItemSelected.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 112 is the request code startDownload passes, so only that storage request is handled
        // here.
        if (requestCode == 112) {
            // An empty grantResults array, as when the request is interrupted, counts as denied. A
            // grant does not start the download, so the user must tap the button again.
            boolean permission = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            String message = permission ? "The app was allowed to write to your storage!" : "The app was not allowed to write to your storage. Hence, it cannot function properly. Please consider granting it this permission";
            Toast.makeText(this, message, permission ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Fetches pdfLink into the fixed private file temp.pdf. It is an inner class, so it reaches
     * the activity's views and getFilesDir directly.
     */
    public class PdfTempDownloadTask extends AsyncTask<String, Integer, Boolean> {

        public PdfTempDownloadTask(Context context) {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before doInBackground, so the spinner is visible
            // for the whole transfer.
            findViewById(R.id.progress_circular).setVisibility(View.VISIBLE);
        }

        @Override
        public Boolean doInBackground(String... strings) {
            // These start as null so the finally block closes or disconnects only what was
            // actually opened.
            InputStream input = null;
            FileOutputStream output = null;
            HttpURLConnection connection = null;
            boolean toReturn = false;
            try {
                URL url = new URL(strings[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // A status other than 200, for example 404, yields false, but the finally
                    // block still runs and disconnects.
                    return false;
                }

                // might be -1: server did not report the length
                int contentLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();
                // Any earlier temp.pdf is removed before the new copy is written, so at most one
                // temporary PDF exists at a time.
                if (new File(getFilesDir() + "/temp.pdf").exists()) {
                    new File(getFilesDir() + "/temp.pdf").delete();
                }
                output = new FileOutputStream(getFilesDir() + "/temp.pdf");

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // stop early if the task was cancelled
                    if (isCancelled()) {
                        input.close();
                        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so this
                        // null never reaches the Boolean check there.
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (contentLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / contentLength));
                    output.write(data, 0, count);
                }
                // This line is reached only after read returns -1. Any exception skips it and
                // leaves the result false.
                toReturn = true;
            } catch (Exception e) {

            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            return toReturn;
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            findViewById(R.id.progress_circular).setVisibility(View.GONE);
            // A failed transfer and a missing file both end in the same short error toast.
            if (!aBoolean || !new File(getFilesDir() + "/temp.pdf").exists()) {
                Toast.makeText(PDFViewerActivity.this, "Errro", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Shown instead of downloading when there is no network; the dialog's only control leaves the
     * screen.
     */
    public void showInternetErrorDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.internetfaild_dialog);
        WindowManager.LayoutParams layoutParams = DialogHelper.createDialogParams(dialog, android.R.color.transparent);
        DialogHelper.applyDialogParams(dialog, layoutParams);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        Title_Textview exit = (Title_Textview) DialogHelper.configureDialogView(dialog, layoutParams, true, false, R.id.exit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PDFViewerActivity.this.finish();
                // finishAffinity also finishes the activities below this one in the same task, so
                // exiting here leaves the app's whole stack.
                PDFViewerActivity.this.finishAffinity();
            }
        });
        dialog.show();
    }
    /**
     * Saves pdfLink as a file named pdfTitle in an "AllPdf SchoolApp" folder on external storage.
     * It returns the success string, the already_downloaded string, or "" when the title is
     * refused or the copy fails.
     */
    @SuppressLint("StaticFieldLeak")
    public class DownloadPdfTask extends AsyncTask<String, Void, String> {

        public File pdfFile;

        @Override
        public String doInBackground(String... sUrl) {
            // Create a new file path
            File pdfRoot = new File(Environment.getExternalStorageDirectory().toString() + "/AllPdf SchoolApp");
            if (!pdfRoot.exists()) {
                // mkdirs also creates any missing parent folders.
                pdfRoot.mkdirs();
            }
            File pdfPath = new File(Environment.getExternalStorageDirectory().toString() + "/AllPdf SchoolApp");
            pdfFile = new File(pdfPath.getAbsolutePath(), pdfTitle);
            // pdfTitle goes straight into the path, so a title such as "../x.pdf" would resolve
            // outside the folder. Such a title returns "" and nothing is written.
            if (!isInsideFolder(pdfPath, pdfFile)) {
                return "";
            }
            // Check whether file already downloaded or not
            if (!pdfFile.exists()) {
                InputStream input = null;
                OutputStream output = null;
                try {
                    URL url = new URL(sUrl[0]);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.connect();

                    // download the file
                    input = connection.getInputStream();
                    output = new FileOutputStream(pdfFile);

                    connection.getContentLength();
                    byte[] buffer = new byte[1024 * 1024];
                    int count;
                    // The loop stops on a read result of 0 or -1, not only at end of stream.
                    while ((count = input.read(buffer)) > 0) {
                        output.write(buffer, 0, count);


                    }
                } catch (Exception e) {
                    e.toString();
                    // A failed or cut-off copy is removed and, like a refused title, reports
                    // nothing, so a later tap fetches it again.
                    pdfFile.delete();
                    return "";
                } finally {
                    try {
                        if (output != null)
                            output.close();
                        if (input != null)
                            input.close();
                    } catch (IOException ignored) {
                    }
                }
                // This success string is what onPostExecute compares against, so both sides must
                // use the same resource.
                return getString(R.string.success);
            } else {
                return getString(R.string.already_downloaded);
            }
        }

        /**
         * The trailing separator stops a sibling such as "AllPdf SchoolApp2/a.pdf" from passing a
         * plain prefix test. An IOException from canonicalisation counts as outside.
         */
        private boolean isInsideFolder(File folder, File file) {
            try {
                String base = folder.getCanonicalPath() + File.separator;
                return file.getCanonicalPath().startsWith(base);
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        public void onPostExecute(String message) {
            findViewById(R.id.progress_circular).setVisibility(View.GONE);
            // The empty string from a failure or refused title matches neither branch, so no
            // message is shown.
            if (message.equals(PDFViewerActivity.this.getString(R.string.success))) {
                Snackbar.make(findViewById(android.R.id.content), "File Downloaded Successfully", Snackbar.LENGTH_LONG).show();
            } else if (message.equals(PDFViewerActivity.this.getString(R.string.already_downloaded))) {
                Snackbar.make(findViewById(android.R.id.content), "File already exist", Snackbar.LENGTH_LONG).show();
            }
        }

    }
    /**
     * This method is static and takes the activity because the task below is an inner class and
     * needs an outer instance to be created.
     */
    public static void startDownload(PDFViewerActivity activity) {
        int permission = ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        boolean permissionGranted = permission == PackageManager.PERMISSION_GRANTED;
        if (!permissionGranted) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 112);
        } else {
            // activity.new binds the task to this activity, which supplies pdfTitle and
            // findViewById.
            activity.new DownloadPdfTask().execute(new String[]{activity.pdfLink});
        }
         }
}
