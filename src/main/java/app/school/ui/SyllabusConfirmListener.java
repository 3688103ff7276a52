/*
 * Confirm button handler for a syllabus dialog. It closes the dialog first, then passes the
 * activity to SyllabusInfoActivity.reloadSyllabus to load the syllabus again.
 */
package app.school.ui;

import android.app.Dialog;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.StudantZone.SyllabusInfoActivity;

public class SyllabusConfirmListener implements View.OnClickListener {
    public final SyllabusInfoActivity activity;
    public final Dialog dialog;

    public SyllabusConfirmListener(SyllabusInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        SyllabusInfoActivity.reloadSyllabus(activity);
    }
}
