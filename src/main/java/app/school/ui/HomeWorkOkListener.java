/*
 * Handles a click on a dialog button by closing the dialog and asking the homework screen to load
 * its data again.
 */
package app.school.ui;

import android.app.Dialog;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.StudantZone.HomeWorkActivity;

public class HomeWorkOkListener implements View.OnClickListener{

    public final HomeWorkActivity activity;
    public final Dialog dialog;

    public HomeWorkOkListener(HomeWorkActivity activity, Dialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // reloadData is static, so the activity kept by this listener is passed in as the screen
        // to reload.
        HomeWorkActivity.reloadData(activity);
    }
}
