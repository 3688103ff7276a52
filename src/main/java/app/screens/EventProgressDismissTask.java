/*
 * Runnable that dismisses the shared AppUtils.progressDialog when it exists and is showing. The
 * constructor ignores its task argument and stores nothing.
 */
package app.screens;

import app.util.AppUtils;

import com.school.sanskardeep.vidhyasankul.activity.EventActivity;

public class EventProgressDismissTask implements Runnable{

    public EventProgressDismissTask(EventActivity.LoadEventsTask loadEventsTask) {
    }

    @Override
    public void run() {
        if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
            AppUtils.progressDialog.dismiss();
        }
    }}
