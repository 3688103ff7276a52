/*
 * Click handler that closes the given dialog and then calls finishAffinity on the About activity,
 * which finishes it and the activities below it that share its affinity.
 */
package app.screens;

import android.app.Dialog;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.activity.AboutActivity;

public class AboutExitListener implements View.OnClickListener {

    public final AboutActivity activity;
    public final Dialog dialog;

    public AboutExitListener(AboutActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finishAffinity();

    }
}
