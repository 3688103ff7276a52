/*
 * Handles a click on a dialog button by closing the dialog and asking the time table screen to
 * load its time table again.
 */
package app.school.ui;

import android.app.Dialog;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.StudantZone.TimeTableInfoActivity;

public class TimeTableOkListener implements View.OnClickListener{

    public final TimeTableInfoActivity activity;
    public final Dialog dialog;

    public TimeTableOkListener(TimeTableInfoActivity activity, Dialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // reloadTimeTable is static, so the activity held by this listener is passed in as the
        // screen to reload.
        TimeTableInfoActivity.reloadTimeTable(activity);
    }
}
