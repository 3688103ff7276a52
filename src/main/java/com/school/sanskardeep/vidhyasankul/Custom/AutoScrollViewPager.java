/*
 * Paging runs on a main-looper Handler. startAutoScroll clears and posts scrollTask, scrollTask
 * moves one page and posts itself again, and onDetachedFromWindow removes it. The task keeps
 * rescheduling even while the adapter is missing or empty, so paging starts as soon as items
 * appear.
 */
package com.school.sanskardeep.vidhyasankul.Custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that, once startAutoScroll() is called, moves to the next page every INTERVAL ms
 * and wraps from the last page back to the first.
 */
public class AutoScrollViewPager extends ViewPager {

    public static final long INTERVAL = 3000;

    /**
     * Tied to the main looper, so setCurrentItem always runs on the UI thread, whichever thread
     * calls startAutoScroll.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 0) {
                int next = getCurrentItem() + 1;
                // Example: with 3 pages and page 2 showing, next is 3, which is not below 3, so
                // the pager goes back to page 0 with a smooth scroll.
                setCurrentItem(next < count ? next : 0, true);
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts automatic paging. A second call restarts the interval instead of adding a second
     * timer.
     */
    public void startAutoScroll() {
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, INTERVAL);
    }

    /** The timer ends with the view, so a closed screen is not kept alive by it. */
    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
