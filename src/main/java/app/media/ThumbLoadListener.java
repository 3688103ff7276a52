/*
 * Glide listener for a VideoAdapter row's thumbnail: when the image is ready it shows the play
 * icon and hides the progress icon. On failure it changes nothing, so the progress icon stays
 * visible.
 */
package app.media;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ThumbLoadListener implements RequestListener<Drawable> {

    public final VideoAdapter.VideoViewHolder holder;

    public ThumbLoadListener(VideoAdapter videoAdapter, VideoAdapter.VideoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        holder.playIcon.setVisibility(View.VISIBLE);
        holder.progressIcon.setVisibility(View.GONE);
        // Returning false still lets Glide place the drawable into the thumbnail view.
        return false;
    }
}
