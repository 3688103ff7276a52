// Stand-in for com.google.android.youtube.player.YouTubeInitializationResult (YouTube Android Player
// API): the reasons a player can fail to initialize (the stand-in's players always initialize).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    /**
     * Only three of the library's failure reasons.
     */
    SERVICE_MISSING, SERVICE_VERSION_UPDATE_REQUIRED, SERVICE_DISABLED
}
