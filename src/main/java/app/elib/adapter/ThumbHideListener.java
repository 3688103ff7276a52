package app.elib.adapter;

import android.view.View;

import c.c.a.m.a;
import c.c.a.m.u.r_2;
import c.c.a.q.d_2;
import c.c.a.q.i.h_2;

/**
 * Hides holder.thumbImage when a is called; both callbacks return false. The adapter argument is
 * not kept.
 */
public class ThumbHideListener implements d_2 {
    public final HomeworkAdapter.HomeworkHolder holder;

    public ThumbHideListener(HomeworkAdapter adapter, HomeworkAdapter.HomeworkHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean b(r_2 e, Object model, h_2 target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean a(Object resource, Object model, h_2 target, a dataSource, boolean isFirstResource) {
        holder.thumbImage.setVisibility(View.GONE);
        return false;
    }
}
