/*
 * Handles a click on a dialog button by closing the dialog and having the fees screen load its
 * data again.
 */
package app.school.ui;

import android.app.Dialog;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.StudantZone.FeesActivity;

public class FeesOkListener implements View.OnClickListener{

    public final FeesActivity activity;
    public final Dialog dialog;

    public FeesOkListener(FeesActivity activity, Dialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // reload is static, so the activity held here is passed in as the screen to reload.
        FeesActivity.reload(activity);
    }
}
