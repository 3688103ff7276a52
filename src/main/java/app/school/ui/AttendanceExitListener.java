/*
 * Click handler for a dialog's exit button. It closes the dialog, then calls finishAffinity so
 * this screen and those beneath it in the task close.
 */
package app.school.ui;

import android.app.Dialog;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.StudantZone.AttendanceInfo;

public class AttendanceExitListener implements View.OnClickListener {
    public final Dialog dialog;
    public final AttendanceInfo info;

    public AttendanceExitListener(AttendanceInfo info, Dialog dialog) {
        this.info = info;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        info.finishAffinity();
    }
}
