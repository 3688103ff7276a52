/*
 * Confirms a leave cancellation: it closes the confirmation dialog, shows a progress dialog, and
 * asks the leave application screen to cancel the leave whose id was given at construction.
 */
package app.school.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import app.util.AppUtils;

import com.school.sanskardeep.vidhyasankul.StudantZone.LeaveApplicationActivity;

public class LeaveDeleteListener implements View.OnClickListener {

    public final LeaveApplicationActivity activity;
    public final Dialog dialog;
    public final String leaveId;

    public LeaveDeleteListener(LeaveApplicationActivity activity, Dialog dialog, String leaveId){
        this.activity = activity;
        this.dialog = dialog;
        this.leaveId = leaveId;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The dialog is kept in the shared static AppUtils.progressDialog field, so code elsewhere
        // can reach it and dismiss it later.
        AppUtils.progressDialog = new ProgressDialog(activity);
        AppUtils.progressDialog.setMessage("Deleting...");
        AppUtils.progressDialog.setIndeterminate(false);
        // Cancelable, so the user can close the progress dialog with back while the delete runs.
        AppUtils.progressDialog.setCancelable(true);
        AppUtils.progressDialog.show();
        // The id stored at construction picks which leave is cancelled.
        LeaveApplicationActivity.cancelLeave(activity, this.leaveId);
    }
}
