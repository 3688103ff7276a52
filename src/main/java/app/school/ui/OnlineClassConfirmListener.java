/*
 * Confirm button handler for an online-class dialog. It closes the dialog first, then passes the
 * activity to OnlineClassActivity.reloadClasses to load the classes again.
 */
package app.school.ui;

import android.app.Dialog;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.StudantZone.OnlineClassActivity;

public class OnlineClassConfirmListener implements View.OnClickListener {
    public final OnlineClassActivity activity;
    public final Dialog dialog;

    public OnlineClassConfirmListener(OnlineClassActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        OnlineClassActivity.reloadClasses(activity);
    }
}
