/*
 * Handles a click on a dialog button by closing the dialog and asking the transport screen to load
 * its transport details again.
 */
package app.school.ui;

import android.app.Dialog;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.StudantZone.TransportInfoActivity;

public class TransportOkListener implements View.OnClickListener{

    public final TransportInfoActivity activity;
    public final Dialog dialog;

    public TransportOkListener(TransportInfoActivity activity, Dialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // reloadTransportInfo is static, so the activity kept by this listener is passed in as the
        // screen to reload.
        TransportInfoActivity.reloadTransportInfo(activity);
    }
}
