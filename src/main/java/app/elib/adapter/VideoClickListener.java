/*
 * Opens the video player for a tapped row. It reads the link from adapter.items at tap time, so
 * the position refers to the list current then. It extracts the id with
 * VideoAdapter.extractVideoId and passes it, possibly null, as the "VIDEO" extra of an intent to
 * ShowVideoActivity.
 */
package app.elib.adapter;

import android.content.Intent;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.Custom.ShowVideoActivity;

public class VideoClickListener implements View.OnClickListener {

    public final VideoAdapter adapter;
    public final int position;

    public VideoClickListener(VideoAdapter adapter_, int position_) {

        adapter = adapter_;
        position = position_;
    }

    @Override
    public void onClick(View view) {

        String url = adapter.items.get(position).second.toString();

        String videoId = VideoAdapter.extractVideoId(url);

        Intent intent = new Intent(adapter.context, ShowVideoActivity.class);
        intent.putExtra("VIDEO", videoId);
        adapter.context.startActivity(intent);
    }
}
