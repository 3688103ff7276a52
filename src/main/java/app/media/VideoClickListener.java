/*
 * Opens ShowVideoActivity for a VideoAdapter row. The YouTube ID is extracted again at tap time
 * from the row's URL and passed under the "VIDEO" extra.
 */
package app.media;

import android.content.Intent;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.Custom.ShowVideoActivity;

public class VideoClickListener implements View.OnClickListener {

    public final VideoAdapter adapter;
    public final int position;

    public VideoClickListener(VideoAdapter videoAdapter, int position) {
        adapter = videoAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The ID is null when extractYoutubeId finds no match, and it is passed on as is.
        final String id = VideoAdapter.extractYoutubeId(adapter.videos.get(position).second.toString());
        Intent i = new Intent(adapter.context, ShowVideoActivity.class);
        i.putExtra("VIDEO", id);
        adapter.context.startActivity(i);
    }
}
