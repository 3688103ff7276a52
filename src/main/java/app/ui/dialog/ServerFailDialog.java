/*
 * Builds and shows a dialog reporting a server failure, as a Runnable whose run method does all
 * the work. The window is made title-less and transparent, then laid out full width through
 * DialogHelper. Its OK view closes the dialog and calls finishAffinity on the activity.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.support.core.base.DialogHelper;

import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.MainActivity;
import com.school.sanskardeep.vidhyasankul.R;

public class ServerFailDialog implements Runnable
{
    public final MainActivity activity;

    public ServerFailDialog(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.server_fail_dialog);
        // A transparent window background lets the layout's own background and shape show without
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        DialogHelper.applyDialogParams(dialog,lp);
        // Set after applyDialogParams, so this width replaces any width set there.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        // configureDialogView hands back the view with id server_ok; the cast needs that view to
        // be a Title_Textview.
        Title_Textview ok = (Title_Textview) DialogHelper.configureDialogView(dialog,lp,true,false,R.id.server_ok);
        ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
                activity.finishAffinity();
            }
        });

        // Dialog.show on an activity that is finishing can throw WindowManager.BadTokenException,
        // so the dialog is only shown while the activity is still live.
        if (!activity.isFinishing())
            dialog.show();
    }
}
