/*
 * Dismisses an attendance fetch task's progress dialog when run, so it can be posted to the UI
 * thread. The dialog is read from the holder at run time, so a dialog created after this object
 * still gets closed.
 */
package app.school.ui;

import com.school.sanskardeep.vidhyasankul.StudantZone.AttendanceInfo;

public class AttendanceProgressDismissTask implements Runnable {
    public final AttendanceInfo.AttendanceFetchTask holder;

    public AttendanceProgressDismissTask(AttendanceInfo.AttendanceFetchTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Guards against a dialog that was never created or is already closed, so a repeated run
        // does nothing.
        if (holder.progressDialog != null && holder.progressDialog.isShowing()) {
            holder.progressDialog.dismiss();
        }
    }
}
