/*
 * Loops over six content screens; each is paired by index with the AppFlags flag that marks its
 * data loaded. The loop then checks Exit on the about screen and on the PDF viewer. retryDialogOf
 * opens a screen and asserts that the latest dialog is showing and has the try-again button. It
 * passes the screen's simple name as the assertion message, so a failure names the screen.
 */
package com.school.sanskardeep.vidhyasankul.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.Screens;

import app.util.AppFlags;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Offline, each screen shows its retry dialog; "Try Again" once online loads, "Exit" closes the app. */
@RunWith(RobolectricTestRunner.class)
public class OfflineScreensTest {

    private static Dialog retryDialogOf(Class<? extends Activity> screen) {
        Screens.open(new Intent(RuntimeEnvironment.getApplication(), screen));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(screen.getSimpleName(), dialog.isShowing() && dialog.findViewById(R.id.tryagin) != null);
        return dialog;
    }

    @Test
    public void eachScreenOffersRetryAndExit() {
        Screens.home();
        Class<?>[] screens = {AboutActivity.class, GalleryMainView.class, NewsActivity.class, EventActivity.class,
                FacilitieActivity.class, ContactActivity.class};
        // Must stay in the same order as screens, or the loop waits on another screen's flag.
        BooleanSupplier[] loaded = {() -> AppFlags.aboutLoaded, () -> AppFlags.galleryLoaded, () -> AppFlags.newsLoaded,
                () -> AppFlags.eventsLoaded, () -> AppFlags.facilitiesLoaded, () -> AppFlags.contactLoaded};
        for (int i = 0; i < screens.length; i++) {
            // Offline before each open makes every screen start with its dialog; online before Try
            // Again lets the retry load.
            Screens.online(false);
            @SuppressWarnings("unchecked")
            Dialog dialog = retryDialogOf((Class<? extends Activity>) screens[i]);
            Screens.online(true);
            dialog.findViewById(R.id.tryagin).performClick();
            // Try Again must close the dialog; the loaded flag is awaited only after that.
            assertFalse(dialog.isShowing());
            Screens.waitFor(loaded[i]);
        }

        Screens.online(false);
        Activity about = Screens.open(new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.exit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(about.isFinishing());

        // The viewer, started with its title and link extras while still offline, also shows the
        // dialog, and Exit finishes it.
        PDFViewerActivity viewer = (PDFViewerActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(),
                PDFViewerActivity.class).putExtra("pdfTitle", "a.pdf").putExtra("pdfLink", "https://school.example/media/a.pdf"));
        Dialog pdfDialog = ShadowDialog.getLatestDialog();
        assertTrue(pdfDialog.isShowing());
        pdfDialog.findViewById(R.id.exit).performClick();
        assertTrue(viewer.isFinishing());
    }
}
