/*
 * Holds one PDFViewerActivity. Each click hides the progress_circular view, checks the network
 * through AppUtils, and then calls either the activity's static startDownload or its internet
 * error dialog.
 */
package app.screens;

import android.view.View;

import app.util.AppUtils;

import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.activity.PDFViewerActivity;

/**
 * Download button of the PDF screen. It hides the spinner and saves a copy of the PDF only when a
 * network is available. Otherwise it shows the internet error again.
 */
public class PdfDownloadListener implements View.OnClickListener {
    public final PDFViewerActivity activity;

    public PdfDownloadListener(PDFViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // This runs before the branch, so the spinner is hidden even when the error dialog is
        // shown instead of a download.
        activity.findViewById(R.id.progress_circular).setVisibility(View.GONE);
        if(AppUtils.isNetworkAvailable(activity)) {
            PDFViewerActivity.startDownload(activity);
        } else {
            activity.showInternetErrorDialog();
        }
    }
}
