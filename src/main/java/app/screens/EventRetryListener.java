/*
 * Holds one EventActivity and one Dialog, both final. Every click closes the dialog and then gives
 * the stored activity to EventActivity's static retry method.
 */
package app.screens;

import android.app.Dialog;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.activity.EventActivity;

/**
 * Closes the dialog, then passes the activity to EventActivity.retryFetch so it loads again.
 */
public class EventRetryListener implements View.OnClickListener {

    /**
     * Fixed at construction, so one instance belongs to a single dialog on a single event screen.
     */
    public final EventActivity activity;
    public final Dialog dialog;

    public EventRetryListener(EventActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        EventActivity.retryFetch(activity);

    }
}
