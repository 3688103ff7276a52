/*
 * Plays one YouTube video full screen, its id taken from the "VIDEO" intent extra. onCreate drops
 * the title bar and sets fullscreen flags before inflating the layout, then ties the player view
 * to the activity lifecycle. It loads the video from an onReady listener because the player cannot
 * take a video until it reports ready, and onDestroy releases the player.
 */
package com.school.sanskardeep.vidhyasankul.Custom;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.school.sanskardeep.vidhyasankul.R;

public class YoutubeVideoActivity extends AppCompatActivity  {


    public YouTubePlayerView playerView;

    public String videoId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which is why these calls come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_youtube_video);
        getIntent().getStringExtra("VIDEO");

        videoId = getIntent().getStringExtra("VIDEO");

        playerView = findViewById(R.id.youtube_player_view);
        // As a lifecycle observer the player view follows the activity's lifecycle events.
        getLifecycle().addObserver(playerView);
        playerView.toggleFullScreen();
        playerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                youTubePlayer.loadVideo(videoId, 0);
            }
        });




    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player's resources when the activity goes away.
        playerView.release();
    }

}
