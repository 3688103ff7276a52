package app.screens;

import android.view.View;

import app.util.AppUtils;

import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.activity.PDFViewerActivity;

/**
 * Retry action for the PDF screen. It hides the spinner and starts the download again only when a
 * network is available. Otherwise it shows the internet error again.
 */
public class PdfRetryListener implements View.OnClickListener {
    public final PDFViewerActivity activity;

    public PdfRetryListener(PDFViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.findViewById(R.id.progress_circular).setVisibility(View.GONE);
        if(AppUtils.isNetworkAvailable(activity)) {
            PDFViewerActivity.startDownload(activity);
        } else {
            activity.showInternetErrorDialog();
        }
    }
}
