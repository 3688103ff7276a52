/*
 * On click, closes the given dialog and then calls finishAffinity, which finishes the activity
 * together with the activities below it in its task.
 */
package app.screens;

import android.app.Dialog;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.activity.NewsActivity;

public class NewsExitListener implements View.OnClickListener {

    public final NewsActivity activity;
    public final Dialog dialog;

    public NewsExitListener(NewsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.finishAffinity();
    }
}
