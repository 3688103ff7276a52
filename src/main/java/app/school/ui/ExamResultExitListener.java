/*
 * Handles a click on a dialog button by closing the dialog and then finishing the exam result
 * screen together with the activities below it in its task.
 */
package app.school.ui;

import android.app.Dialog;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.StudantZone.ExamResultInfoActivity;

public class ExamResultExitListener implements View.OnClickListener{

    public final ExamResultInfoActivity activity;
    public final Dialog dialog;

    public ExamResultExitListener(ExamResultInfoActivity activity, Dialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // finishAffinity finishes every activity below this one in the task that shares its
        // affinity, not just this screen.
        activity.finishAffinity();
    }
}
