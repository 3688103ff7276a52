/*
 * A raw-typed Glide RequestListener bound to one ExamResultHolder, which removes that row's
 * progress image once the thumbnail resource is ready.
 */
package app.elib.adapter;

import android.view.View;

/**
 * Keeps only the row holder. onResourceReady hides its proImage, and onLoadFailed returns false
 * without touching the row.
 */
public class ExamResultThumbListener implements com.bumptech.glide.request.RequestListener {

    public final ExamResultAdapter.ExamResultHolder holder;

    public ExamResultThumbListener(ExamResultAdapter adapter_, ExamResultAdapter.ExamResultHolder holder_) {

        holder = holder_;
    }

    @Override
    public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {

        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {

        // Because of the raw type, resource arrives as Object and is not inspected; only the
        // holder is touched.
        holder.proImage.setVisibility(View.GONE);

        return false;
    }
}
