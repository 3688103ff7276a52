/*
 * Holds one activity and one dialog, both fixed at construction. Each click hands the stored
 * activity to a static reload method on that activity's class.
 */
package app.screens;

import android.app.Dialog;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.activity.AboutActivity;

/**
 * Closes the dialog, then passes the activity to AboutActivity.reloadAboutData so it loads again.
 */
public class AboutRetryListener implements View.OnClickListener {

    /**
     * One listener serves one dialog of one activity; to retry another screen, build a new
     * listener.
     */
    public final AboutActivity activity;
    public final Dialog dialog;

    public AboutRetryListener(AboutActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AboutActivity.reloadAboutData(activity);

    }
}
