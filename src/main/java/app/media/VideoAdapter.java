/*
 * Lists videos from TwoFieldRecord entries, using first as the title and second as a YouTube URL.
 * On bind it derives the video ID with extractYoutubeId and loads the matching thumbnail from
 * img.youtube.com through Glide. A ThumbLoadListener swaps the progress icon for the play icon,
 * and a VideoClickListener derives the ID again on tap. VideoClickListener shares the static
 * extractYoutubeId.
 */
package app.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.R;

import app.model2.TwoFieldRecord;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoAdapter extends RecyclerView.Adapter {

    public ArrayList<TwoFieldRecord> videos;
    public Context context;

    public VideoAdapter(Context context, ArrayList<TwoFieldRecord> dataSet) {
        this.context = context;
        videos = dataSet;
    }


    public static String extractYoutubeId(String url) {
        // Removing this suffix first keeps it out of both the short-link result and the pattern
        // match.
        url = url.replace("&feature=youtu.be", "");
        if (url.toLowerCase().contains("youtu.be")) {
            // Short links return the text after the last slash, up to any query string or
            // fragment, so "youtu.be/abc123?t=10" gives "abc123".
            return url.substring(url.lastIndexOf("/") + 1).split("[?&#]")[0];
        }
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|\\/e\\/|watch\\?v%3D|" +
                "watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%\u200C\u200B2F|youtu.be%2F|%2Fv%2F)" +
                "[^#\\&\\?\\n]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(url);
        if (matcher.find()) {
            return matcher.group();
        }
        // Returned when no listed prefix is found; callers receive the null unchanged.
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.elib_video_item, parent, false);
        VideoViewHolder vh = new VideoViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final VideoViewHolder contactViewHolder = (VideoViewHolder) holder;
        TwoFieldRecord video = videos.get(position);
        String title = video.first;
        String url = video.second.toString();
        contactViewHolder.title.setText(title);
        //extract ID and generate image
        String thumb = "http://img.youtube.com/vi/" + extractYoutubeId(url) + "/0.jpg";
        RequestBuilder<Drawable> thumbnailRequest =
                Glide.with(context).load(thumb);
        // The same URL serves as both the thumbnail request and the main request, and the listener
        // is set on the main request.
        RequestBuilder<Drawable> thumbRequest = Glide.with(context).load(thumb);
        thumbRequest.thumbnail(thumbnailRequest);
        thumbRequest.listener(new ThumbLoadListener(this,contactViewHolder)).into(contactViewHolder.thumbnail);
        // A fresh listener per bind holds this row's position, so a recycled holder opens the
        // video of the row it now shows.
        contactViewHolder.thumbnail.setOnClickListener(new VideoClickListener(this,position));

    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public Title_Textview title;
        public ImageView thumbnail;
        public ImageView playIcon, progressIcon;

        public VideoViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.elib_title);
            thumbnail = v.findViewById(R.id.elib_video_thumb);
            LinearLayout ll = ((LinearLayout) v.findViewById(R.id.elib_all));
            playIcon = ((ImageView) v.findViewById(R.id.video_play_icon));
            progressIcon = ((ImageView) v.findViewById(R.id.video_progress_icon));
        }
    }
}
