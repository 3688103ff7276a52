/*
 * Handles a click on a dialog button by closing the dialog and then finishing the transport screen
 * with the activities below it in its task.
 */
package app.school.ui;

import android.app.Dialog;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.StudantZone.TransportInfoActivity;

public class TransportExitListener implements View.OnClickListener{

    public final TransportInfoActivity activity;
    public final Dialog dialog;

    public TransportExitListener(TransportInfoActivity activity, Dialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // finishAffinity finishes every activity below this one in the task that shares its
        // affinity.
        activity.finishAffinity();
    }
}
