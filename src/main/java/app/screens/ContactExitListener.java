/*
 * Click handler that closes the given dialog and then calls finishAffinity on the Contact
 * activity, which finishes it and the activities below it that share its affinity.
 */
package app.screens;

import android.app.Dialog;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.activity.ContactActivity;

public class ContactExitListener implements View.OnClickListener {

    public final ContactActivity activity;
    public final Dialog dialog;

    public ContactExitListener(ContactActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finishAffinity();

    }
}
