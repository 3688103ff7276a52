/*
 * Click handler for a dialog's confirm button. It closes the dialog first, then asks
 * AttendanceInfo to retry its fetch for the given screen.
 */
package app.school.ui;

import android.app.Dialog;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.StudantZone.AttendanceInfo;

public class AttendanceConfirmListener implements View.OnClickListener {
    public final AttendanceInfo info;
    public final Dialog dialog;

    public AttendanceConfirmListener(AttendanceInfo info, Dialog dialog) {
        this.info = info;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        AttendanceInfo.retryFetch(info);
    }
}
