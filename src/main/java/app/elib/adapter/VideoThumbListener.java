package app.elib.adapter;

import android.view.View;

/**
 * Keeps only the row holder; the adapter argument is not stored.
 */
public class VideoThumbListener implements c.c.a.q.d_2 {

    public final VideoAdapter.VideoHolder holder;

    public VideoThumbListener(VideoAdapter adapter_, VideoAdapter.VideoHolder holder_) {

        holder = holder_;
    }

    @Override
    public boolean b(c.c.a.m.u.r_2 e, Object model, c.c.a.q.i.h_2 target, boolean isFirstResource) {

        return false;
    }

    @Override
    public boolean a(Object resource, Object model, c.c.a.q.i.h_2 target, c.c.a.m.a dataSource, boolean isFirstResource) {

        // Swaps the row's progress icon for the play icon. b returns false without touching either
        // icon.
        holder.progressIcon.setVisibility(View.GONE);
        holder.playIcon.setVisibility(View.VISIBLE);

        return false;
    }
}
