/*
 * A Glide request listener that hides a homework row's thumbnail placeholder once the real image
 * has loaded.
 */
package app.elib.adapter;

import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Hides holder.thumbImage when onResourceReady is called; both callbacks return false. The adapter
 * argument is not kept.
 */
public class ThumbHideListener implements RequestListener {
    public final HomeworkAdapter.HomeworkHolder holder;

    public ThumbHideListener(HomeworkAdapter adapter, HomeworkAdapter.HomeworkHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        // Returning false lets Glide go on with its normal failure handling for the target, so the
        // thumbnail stays visible.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // Returning false after hiding lets Glide still deliver the resource to the target as
        // usual.
        holder.thumbImage.setVisibility(View.GONE);
        return false;
    }
}
