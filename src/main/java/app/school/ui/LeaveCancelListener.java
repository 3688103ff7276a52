/*
 * Handles the cancel button of a leave dialog by only closing that dialog, leaving the leave
 * application screen and its data as they were.
 */
package app.school.ui;

import android.app.Dialog;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.StudantZone.LeaveApplicationActivity;

public class LeaveCancelListener implements View.OnClickListener {

    public final Dialog dialog;

    public LeaveCancelListener(LeaveApplicationActivity activity, Dialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
