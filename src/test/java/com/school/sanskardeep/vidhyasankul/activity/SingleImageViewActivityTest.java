/*
 * Opens the single image viewer with an image link in singleimgpath and waits for the image to
 * load. It then checks the rotate button: landscape is requested, the turn keeps the same
 * activity, the action bar is hidden, and the landscape back button finishes the screen.
 */
package com.school.sanskardeep.vidhyasankul.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;

import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SingleImageViewActivityTest {

    @Test
    public void showsTheImageAndRotates() {
        // Serving the fixtures first lets the image link resolve.
        Screens.serve();
        SingleImageViewActivity screen = (SingleImageViewActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(),
                SingleImageViewActivity.class).putExtra("singleimgpath", "https://school.example/media/homework/8a-maths-sums.jpg"));
        ImageView image = screen.findViewById(R.id.singleimg_view);
        Screens.waitFor(() -> image.getDrawable() != null);
        screen.landRotationButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        // The same instance back means the rotation did not recreate the activity.
        assertSame(screen, Screens.turn(screen));
        assertFalse(screen.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, screen.landBackButton.getVisibility());
        screen.landBackButton.performClick();
        assertTrue(screen.isFinishing());
    }
}
