/*
 * Handles a click on a dialog button by closing the dialog and having the leave application screen
 * try its load again.
 */
package app.school.ui;

import android.app.Dialog;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.StudantZone.LeaveApplicationActivity;

public class LeaveApplicationOkListener implements View.OnClickListener{

    public final LeaveApplicationActivity activity;
    public final Dialog dialog;

    public LeaveApplicationOkListener(LeaveApplicationActivity activity, Dialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // retryLoad is static, so the activity stored in this listener is passed in as the screen
        // whose data is loaded again.
        LeaveApplicationActivity.retryLoad(activity);
    }
}
