// Stand-in for com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
// (android-youtube-player core 10.x): a frame that plays nothing. Like the library's view with
// automatic initialization, it becomes ready by itself (on the main thread, after it is made) and
// then calls onReady on the listeners added so far; its player keeps the video it is given.
// getVideoId() is not library API: it lets tests read that video back.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleObserver;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;

import java.util.LinkedHashSet;
import java.util.Set;

public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {
    private final Set<YouTubePlayerListener> listeners = new LinkedHashSet<>();
    private final YouTubePlayer player = new YouTubePlayer() {
        @Override
        public void loadVideo(String id, float startSeconds) {
            // Only the id is recorded here; startSeconds is ignored and nothing plays, unlike the
            // library's player, which loads the video in its WebView.
            videoId = id;
        }
    };
    private String videoId;
    private boolean released;
    private boolean fullScreen;
    private int widthBeforeFullScreen, heightBeforeFullScreen;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Readiness comes from this single post here, not from the library's WebView player page
        // finishing its load.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                for (YouTubePlayerListener listener : listeners.toArray(new YouTubePlayerListener[0])) {
                    listener.onReady(player);
                }
            }
        });
    }

    public boolean addYouTubePlayerListener(YouTubePlayerListener listener) {
        return listeners.add(listener);
    }

    public void toggleFullScreen() {
        if (fullScreen) {
            exitFullScreen();
        } else {
            enterFullScreen();
        }
    }

    private void enterFullScreen() {
        if (fullScreen) {
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            widthBeforeFullScreen = params.width;
            heightBeforeFullScreen = params.height;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        }
        fullScreen = true;
    }

    private void exitFullScreen() {
        if (!fullScreen) {
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = widthBeforeFullScreen;
            params.height = heightBeforeFullScreen;
            setLayoutParams(params);
        }
        fullScreen = false;
    }

    public void release() {
        released = true;
        listeners.clear();
    }

    /** The video given to the player last (not library API). */
    public String getVideoId() {
        return videoId;
    }
}
