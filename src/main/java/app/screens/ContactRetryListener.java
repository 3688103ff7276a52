/*
 * Holds one ContactActivity and one Dialog, both final. Each click closes that dialog and passes
 * the stored activity to a static method of the activity's class.
 */
package app.screens;

import android.app.Dialog;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.activity.ContactActivity;

/**
 * Closes the dialog, then passes the activity to ContactActivity.retryLoad so it loads again.
 */
public class ContactRetryListener implements View.OnClickListener {

    /**
     * Both fields are set once in the constructor and are read on every click.
     */
    public final ContactActivity activity;
    public final Dialog dialog;

    public ContactRetryListener(ContactActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ContactActivity.retryLoad(activity);

    }
}
