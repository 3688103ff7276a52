/*
 * Starts the second player directly with a VIDEO extra and checks that the id its player view is
 * given matches the one passed in.
 */
package com.school.sanskardeep.vidhyasankul.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.school.sanskardeep.vidhyasankul.Custom.YoutubeVideoActivity;
import com.school.sanskardeep.vidhyasankul.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The second player has no starter in the app; it is started as its code expects, with "VIDEO". */
@RunWith(RobolectricTestRunner.class)
public class YoutubeVideoActivityTest {

    @Test
    public void playsTheIdItIsStartedWith() {
        YoutubeVideoActivity player = (YoutubeVideoActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(),
                YoutubeVideoActivity.class).putExtra("VIDEO", "Qx7FjW2mKp0"));
        // The view receives its id only after start, hence the poll.
        Screens.waitFor(() -> player.playerView.getVideoId() != null);
        assertEquals("Qx7FjW2mKp0", player.playerView.getVideoId());
    }
}
