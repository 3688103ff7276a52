/*
 * Holds one FacilitieActivity and one Dialog, both final. Each click dismisses that dialog and
 * hands the stored activity to the static retry method of FacilitieActivity.
 */
package app.screens;

import android.app.Dialog;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.activity.FacilitieActivity;

/**
 * Closes the dialog, then passes the activity to FacilitieActivity.retryFetch so its data loads
 * again.
 */
public class FacilitieRetryListener implements View.OnClickListener {

    /**
     * Both set once in the constructor; one listener belongs to one dialog of one screen.
     */
    public final FacilitieActivity activity;
    public final Dialog dialog;

    public FacilitieRetryListener(FacilitieActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        FacilitieActivity.retryFetch(activity);

    }
}
