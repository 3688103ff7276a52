/*
 * When clicked, reads the leave id (field first) of the bound row and shows a confirmation dialog.
 * The dialog's delete text hands the activity, the dialog and the id to
 * app.school.ui.LeaveDeleteListener, and its cancel text hands the activity and dialog to
 * LeaveCancelListener.
 */
package app.elib.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.StudantZone.LeaveApplicationActivity;

import app.model2.SevenFieldRecord;
import app.school.ui.LeaveCancelListener;

public class LeaveDeleteListener implements View.OnClickListener {
    public final LeaveAdapter adapter;
    public final int position;

    public LeaveDeleteListener(LeaveAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        SevenFieldRecord item = adapter.items.get(position);
        String leaveId = item.first;
        // Throws ClassCastException unless the adapter's listener is a LeaveApplicationActivity.
        LeaveApplicationActivity activity = (LeaveApplicationActivity) adapter.listener;

        // Full-width confirmation dialog for deleting the leave
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delete_leave_dialog);
        // Transparent window background, so that only the dialog layout's own background shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Current window attributes are copied first so that changing the width keeps every other
        // setting.
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(true);
        // Back can dismiss the dialog, but a touch outside it can't.
        dialog.setCanceledOnTouchOutside(false);
        ((Title_Textview) dialog.findViewById(R.id.delete))
                .setOnClickListener(new app.school.ui.LeaveDeleteListener(activity, dialog, leaveId));
        ((Title_Textview) dialog.findViewById(R.id.cancel)).setOnClickListener(new LeaveCancelListener(activity, dialog));
        dialog.show();
    }
}
