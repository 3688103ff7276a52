/*
 * Holds one GalleryMainView and one Dialog, both final. Each click dismisses the dialog and passes
 * the stored view object to a static reload method on GalleryMainView.
 */
package app.screens;

import android.app.Dialog;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.activity.GalleryMainView;

/**
 * Closes the dialog, then passes the view to GalleryMainView.reloadGallery so it loads again.
 */
public class GalleryRetryListener implements View.OnClickListener {

    /**
     * Set in the constructor and never reassigned, so the listener stays bound to one screen.
     */
    public final GalleryMainView view;
    public final Dialog dialog;

    public GalleryRetryListener(GalleryMainView view, Dialog dialog) {
        this.view = view;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        GalleryMainView.reloadGallery(view);

    }
}
