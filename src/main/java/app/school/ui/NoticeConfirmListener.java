/*
 * Confirm button handler for a notice dialog. It closes the dialog first, then passes the activity
 * to NoticeInfoActivity.reloadNotices so the notices load again.
 */
package app.school.ui;

import android.app.Dialog;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.StudantZone.NoticeInfoActivity;

public class NoticeConfirmListener implements View.OnClickListener {
    public final Dialog dialog;
    public final NoticeInfoActivity activity;

    public NoticeConfirmListener(NoticeInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        NoticeInfoActivity.reloadNotices(activity);
    }
}
