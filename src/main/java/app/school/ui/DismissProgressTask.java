package app.school.ui;

import android.app.ProgressDialog;

import com.school.sanskardeep.vidhyasankul.StudantZone.SyllabusInfoActivity;

/**
 * Closes the fetch task's progress dialog; as a Runnable it can be posted to the UI thread.
 */
public class DismissProgressTask implements Runnable {

    public final SyllabusInfoActivity.SyllabusFetchTask activity;

    public DismissProgressTask(SyllabusInfoActivity.SyllabusFetchTask activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        ProgressDialog progressDialog = activity.progressDialog;
        // The dialog may never have been created or may already be closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
