/*
 * Handles a click on a dialog button by closing the dialog and asking the exam result screen to
 * load its data again.
 */
package app.school.ui;

import android.app.Dialog;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.StudantZone.ExamResultInfoActivity;

public class ExamResultOkListener implements View.OnClickListener{

    public final ExamResultInfoActivity activity;
    public final Dialog dialog;

    public ExamResultOkListener(ExamResultInfoActivity activity, Dialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // reloadExamData is static, so the activity held by this listener is passed in as the
        // screen to reload.
        ExamResultInfoActivity.reloadExamData(activity);
    }
}
