/*
 * Holds one NewsActivity and one Dialog, both final. Each click dismisses that dialog and calls
 * NewsActivity's static reload method with the activity stored here.
 */
package app.screens;

import android.app.Dialog;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.activity.NewsActivity;

/**
 * Used by a dialog on NewsActivity. A click closes the dialog first, then reloads the news.
 */
public class NewsRetryListener implements View.OnClickListener {

    /**
     * Both fields are fixed at construction and are read again on every click.
     */
    public final NewsActivity activity;
    public final Dialog dialog;

    public NewsRetryListener(NewsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        NewsActivity.reloadNews(this.activity);
    }
}
