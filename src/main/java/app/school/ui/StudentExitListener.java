/*
 * Exit button handler for a student screen dialog. It closes the dialog, then calls finishAffinity
 * to close this screen and those beneath it in the task.
 */
package app.school.ui;

import android.app.Dialog;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.StudantZone.StudentActivity;

public class StudentExitListener implements View.OnClickListener {
    public final StudentActivity activity;
    public final Dialog dialog;

    public StudentExitListener(StudentActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.finishAffinity();
    }
}
