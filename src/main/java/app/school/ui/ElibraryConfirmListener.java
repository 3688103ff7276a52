/*
 * Confirm button handler for an e-library dialog. It closes the dialog before passing the activity
 * to ElibraryInfoActivity.reloadData, so the reload starts with the dialog already gone.
 */
package app.school.ui;

import android.app.Dialog;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.StudantZone.ElibraryInfoActivity;

public class ElibraryConfirmListener implements View.OnClickListener {
    public final ElibraryInfoActivity activity;
    public final Dialog dialog;

    public ElibraryConfirmListener(ElibraryInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        ElibraryInfoActivity.reloadData(activity);
    }
}
