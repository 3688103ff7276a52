package com.school.sanskardeep.vidhyasankul.Custom;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import c.a.a.a.b.f_2;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.school.sanskardeep.vidhyasankul.R;

import g.b.k.l_2;

public class YoutubeVideoActivity extends l_2  {


    public YouTubePlayerView playerView;

    public String videoId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView; requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_youtube_video);
        getIntent().getStringExtra("VIDEO");

        // Null when the intent has no "VIDEO" extra. The callback below reads the field, not a
        // copy, so it uses whatever value is set when it fires.
        videoId = getIntent().getStringExtra("VIDEO");

        playerView = findViewById(R.id.youtube_player_view);
        e_3.a(playerView);
        c.a.a.a.b.a.b fullScreenHelper = playerView.c_4.g_4;
        if (fullScreenHelper.a) {
            fullScreenHelper.b();
        } else {
            fullScreenHelper.a();
        }
        playerView.c_4.getYouTubePlayer$core_release().g(new c.a.a.a.b.h.a() {
            @Override
            public void j(f_2 youTubePlayer) {
                youTubePlayer.f(videoId, 0);
            }
        });




    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // playerView is set in onCreate, so this relies on onCreate having reached findViewById.
        playerView.release();
    }

}
