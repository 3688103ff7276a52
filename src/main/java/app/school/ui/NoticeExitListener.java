/*
 * Exit button handler for a notice dialog. It closes the dialog, then calls finishAffinity to
 * close this screen and those beneath it in the task.
 */
package app.school.ui;

import android.app.Dialog;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.StudantZone.NoticeInfoActivity;

public class NoticeExitListener implements View.OnClickListener {
    public final Dialog dialog;
    public final NoticeInfoActivity activity;

    public NoticeExitListener(NoticeInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.finishAffinity();
    }
}
