package app.elib.adapter;

import android.view.View;

/**
 * Keeps only the row holder. a hides its proImage, and b returns false without touching the row.
 */
public class SyllabusThumbListener implements c.c.a.q.d_2 {

    public final SyllabusListAdapter.SyllabusListHolder holder;

    public SyllabusThumbListener(SyllabusListAdapter adapter_, SyllabusListAdapter.SyllabusListHolder holder_) {

        holder = holder_;
    }

    @Override
    public boolean b(c.c.a.m.u.r_2 e, Object model, c.c.a.q.i.h_2 target, boolean isFirstResource) {

        return false;
    }

    @Override
    public boolean a(Object resource, Object model, c.c.a.q.i.h_2 target, c.c.a.m.a dataSource, boolean isFirstResource) {

        holder.proImage.setVisibility(View.GONE);

        return false;
    }
}
