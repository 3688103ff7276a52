/*
 * A raw Glide RequestListener that hides one PdfViewHolder's progress image once its thumbnail is
 * ready and leaves everything else to Glide.
 */
package app.elib.adapter;

import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Hides holder.proImage when onResourceReady is called; both callbacks return false. The adapter
 * argument is not kept.
 */
public class ExamScheduleThumbListener implements RequestListener {
    public final ExamScheduleAdapter.PdfViewHolder holder;

    public ExamScheduleThumbListener(ExamScheduleAdapter adapter, ExamScheduleAdapter.PdfViewHolder holder){
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        // On failure the progress image stays showing.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // Returning false after hiding lets Glide still deliver the resource into the thumb view.
        holder.proImage.setVisibility(View.GONE);
        return false;
    }
}
