/*
 * Click handler that closes the given dialog and then calls finishAffinity on the GalleryMainView
 * it holds, which finishes it and the activities below it that share its affinity.
 */
package app.screens;

import android.app.Dialog;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.activity.GalleryMainView;

public class GalleryExitListener implements View.OnClickListener {

    public final GalleryMainView view;
    public final Dialog dialog;

    public GalleryExitListener(GalleryMainView view, Dialog dialog) {
        this.view = view;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        view.finishAffinity();

    }
}
