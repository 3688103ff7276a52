/*
 * Handles the exit button of a dialog: it dismisses the dialog and then calls finishAffinity. This
 * finishes the activity along with the activities below it in the task that share its affinity.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.MainActivity;

public class ExitClickListener implements View.OnClickListener
{
    public final MainActivity activity;
    public final Dialog dialog;

    public ExitClickListener(MainActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        activity.finishAffinity();
    }
}
