/*
 * Cleans up after an audio clip finishes. It hands the adapter's active holder, if any, to
 * resetHolder, then releases and drops the shared MediaPlayer and clears playingPosition.
 */
package app.elib.adapter;

import android.media.MediaPlayer;

public class PlaybackCompleteListener implements MediaPlayer.OnCompletionListener {
    public final HomeworkAdapter owner;

    public PlaybackCompleteListener(HomeworkAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        HomeworkAdapter adapter = this.owner;

        if (adapter.activeHolder != null){
            adapter.resetHolder(adapter.activeHolder);
        }
        adapter.mediaPlayer.release();
        adapter.mediaPlayer = null;
        // -1 is a value no adapter position can take.
        adapter.playingPosition = -1;
    }
}
