/*
 * Glide request listener that switches a video row from its loading state to its ready state once
 * the thumbnail has loaded. The adapter passed in is not kept.
 */
package app.elib.adapter;

import android.view.View;

public class VideoThumbListener implements com.bumptech.glide.request.RequestListener {

    public final VideoAdapter.VideoHolder holder;

    public VideoThumbListener(VideoAdapter adapter_, VideoAdapter.VideoHolder holder_) {

        holder = holder_;
    }

    @Override
    public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {

        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {

        // Swaps the row's progress icon for the play icon. onLoadFailed returns false without
        // touching either icon.
        holder.progressIcon.setVisibility(View.GONE);
        holder.playIcon.setVisibility(View.VISIBLE);

        // Returning false lets Glide place the image into the target as usual. Returning true
        // would mean this listener had handled that itself.
        return false;
    }
}
