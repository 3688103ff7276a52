// Stand-in for com.google.android.youtube.player.YouTubePlayerView (YouTube Android Player API): an
// empty view that plays nothing. initialize() checks the key and then (on the main thread, as the
// service connection would) reports success with a player that keeps the video it is given;
// getVideoId() is not library API, it lets tests read that video back.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private String videoId;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!(context instanceof YouTubeBaseActivity)) {
            throw new IllegalStateException("A YouTubePlayerView can only be created with an Activity "
                    + "which extends YouTubeBaseActivity as its context.");
        }
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        if (TextUtils.isEmpty(developerKey)) {
            throw new IllegalArgumentException("Developer key cannot be null or empty");
        }
        final YouTubePlayer player = new YouTubePlayer() {
            @Override
            public void loadVideos(List<String> videoIds, int startIndex, int timeMillis) {
                // Only the id at startIndex is recorded here; timeMillis is ignored and nothing
                // plays.
                take(videoIds, startIndex);
            }
        };
        // Success is always reported here, with wasRestored false, unlike the library, which
        // connects to the YouTube service and can report failure.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
            }
        });
    }

    private void take(List<String> videoIds, int startIndex) {
        videoId = videoIds.get(startIndex);
    }

    /** The video given to the player last (not library API). */
    public String getVideoId() {
        return videoId;
    }
}
