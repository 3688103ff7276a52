/*
 * A Glide request listener tied to one ElibFileHolder that clears that row's proImage view when
 * the thumbnail drawable arrives; only the success callback changes the UI, and both report the
 * event as unhandled.
 */
package app.elib.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Hides the holder's proImage view once the image is ready.
 */
public class ElibFileThumbListener implements RequestListener<Drawable> {
    /**
     * Holder whose proImage is hidden. The adapter argument to the constructor is not kept.
     */
    public final app.elib.adapter.ElibFileAdapter.ElibFileHolder holder;

    /**
     * Glide calls this before it sets the resource on the target, so hiding proImage here and
     * returning false removes the progress view and shows the image together.
     */
    @Override // com.bumptech.glide.request.RequestListener
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide still place the drawable into its target.
        this.holder.proImage.setVisibility(View.GONE);
        return false;
    }

    public ElibFileThumbListener(ElibFileAdapter elibFileAdapter, app.elib.adapter.ElibFileAdapter.ElibFileHolder elibFileHolder) {
        this.holder = elibFileHolder;
    }

    @Override // com.bumptech.glide.request.RequestListener
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // On failure proImage stays visible. Returning false leaves Glide's own failure handling
        // in place.
        return false;
    }
}
