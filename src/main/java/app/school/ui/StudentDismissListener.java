/*
 * Click handler that only closes the dialog it was built with, leaving the screen open and
 * starting nothing else.
 */
package app.school.ui;

import android.app.Dialog;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.StudantZone.StudentActivity;

public class StudentDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public StudentDismissListener(StudentActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
