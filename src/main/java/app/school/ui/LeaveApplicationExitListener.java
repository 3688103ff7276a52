/*
 * Handles a click on a dialog button by closing the dialog and then finishing the leave
 * application screen with the activities below it in its task.
 */
package app.school.ui;

import android.app.Dialog;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.StudantZone.LeaveApplicationActivity;

public class LeaveApplicationExitListener implements View.OnClickListener{

    public final LeaveApplicationActivity activity;
    public final Dialog dialog;

    public LeaveApplicationExitListener(LeaveApplicationActivity activity, Dialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // finishAffinity finishes every activity below this one in the task that shares its
        // affinity, not only this screen.
        activity.finishAffinity();
    }
}
