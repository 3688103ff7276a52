package app.school.ui;

import android.app.ProgressDialog;

import com.school.sanskardeep.vidhyasankul.StudantZone.SyllabusInfoActivity;

/**
 * Closes the fetch task's progress dialog; as a Runnable it can be posted to the UI thread.
 */
public class SyllabusDismissProgressTask implements Runnable {

    /**
     * The task whose progressDialog field is looked up each time run is called, so a dialog
     * created after construction is still found.
     */
    public final SyllabusInfoActivity.SyllabusFetchTask task;

    public SyllabusDismissProgressTask(SyllabusInfoActivity.SyllabusFetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {

        ProgressDialog progressDialog = task.progressDialog;
        // The dialog may never have been created or may already be closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            task.progressDialog.dismiss();
        }
    }
}
