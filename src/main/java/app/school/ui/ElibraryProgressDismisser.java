/*
 * Runnable that closes the library fetch task's progress dialog. The null and isShowing checks
 * make it do nothing when no dialog exists or it is already closed.
 */
package app.school.ui;

import com.school.sanskardeep.vidhyasankul.StudantZone.ElibraryInfoActivity;

public class ElibraryProgressDismisser implements Runnable {
    public final ElibraryInfoActivity.FetchLibraryTask holder;

    public ElibraryProgressDismisser(ElibraryInfoActivity.FetchLibraryTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.progressDialog != null && holder.progressDialog.isShowing()) {
            holder.progressDialog.dismiss();
        }
    }
}
