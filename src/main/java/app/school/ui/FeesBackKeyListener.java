/*
 * Listens for keys on a dialog and finishes the fees screen when the back key is released.
 */
package app.school.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.school.sanskardeep.vidhyasankul.StudantZone.FeesActivity;

public class FeesBackKeyListener implements DialogInterface.OnKeyListener{

    public final FeesActivity activity;

    public FeesBackKeyListener(FeesActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Checking ACTION_UP makes this react once per press instead of on both the down and the
        // up event.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)){
            activity.finish();
        }
        // Returning false leaves the event unconsumed, so the dialog's own back handling still
        // runs.
        return false;
    }
}
