/*
 * Exit button handler for an online-class dialog. It closes the dialog, then calls finishAffinity
 * to close this screen and those beneath it in the task.
 */
package app.school.ui;

import android.app.Dialog;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.StudantZone.OnlineClassActivity;

public class OnlineClassExitListener implements View.OnClickListener {
    public final OnlineClassActivity activity;
    public final Dialog dialog;

    public OnlineClassExitListener(OnlineClassActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.finishAffinity();
    }
}
