// Stand-in for com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
// (android-youtube-player core 10.x).
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

/**
 * Declares only onReady; the library's interface also has onStateChange, onError and other
 * callbacks.
 */
public interface YouTubePlayerListener {
    void onReady(YouTubePlayer youTubePlayer);
}
