/*
 * Handles the OK button of a connection dialog: it closes the dialog first and then asks
 * MainActivity.retryConnection to try again. The retry therefore starts with the dialog already
 * gone.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.MainActivity;

public class DialogOkListener implements View.OnClickListener
{
    public final MainActivity activity;
    public final Dialog dialog;

    public DialogOkListener(MainActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        MainActivity.retryConnection(activity);
    }
}
