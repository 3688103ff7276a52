/*
 * Handles a click on a dialog button by closing the dialog and then finishing the homework screen
 * with the activities below it in its task.
 */
package app.school.ui;

import android.app.Dialog;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.StudantZone.HomeWorkActivity;

public class HomeWorkExitListener implements View.OnClickListener{

    public final HomeWorkActivity activity;
    public final Dialog dialog;

    public HomeWorkExitListener(HomeWorkActivity activity, Dialog dialog){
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
