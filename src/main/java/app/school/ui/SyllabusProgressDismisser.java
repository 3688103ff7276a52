/*
 * Runnable that closes the syllabus fetch task's progress dialog. The null and isShowing checks
 * make it do nothing when no dialog exists or it is already closed.
 */
package app.school.ui;

import com.school.sanskardeep.vidhyasankul.StudantZone.SyllabusInfoActivity;

public class SyllabusProgressDismisser implements Runnable {
    public final SyllabusInfoActivity.SyllabusFetchTask holder;

    public SyllabusProgressDismisser(SyllabusInfoActivity.SyllabusFetchTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.progressDialog != null && holder.progressDialog.isShowing()) {
            holder.progressDialog.dismiss();
        }
    }
}
