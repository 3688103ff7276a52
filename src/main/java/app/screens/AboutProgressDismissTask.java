/*
 * Runnable that dismisses the shared AppUtils.progressDialog when it exists and is showing. The
 * constructor ignores its task argument and stores nothing.
 */
package app.screens;

import app.util.AppUtils;

import com.school.sanskardeep.vidhyasankul.activity.AboutActivity;

public class AboutProgressDismissTask implements Runnable{

    public AboutProgressDismissTask(AboutActivity.FetchAboutTask fetchAboutTask) {
    }

    @Override
    public void run() {
        if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
            AppUtils.progressDialog.dismiss();
        }
    }}
