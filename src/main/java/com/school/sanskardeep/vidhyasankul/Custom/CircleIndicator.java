/*
 * Shows one small indicator view per ViewPager page and highlights the current one. setViewPager
 * must be called first: it builds the indicators from the adapter count and subscribes two
 * listeners. A page listener swaps drawables and plays animators on the old and new indicator, and
 * a data observer rebuilds the indicators when the page count changes. lastPosition is shared by
 * both listeners and holds the highlighted indicator, or -1 when none is highlighted.
 */
package com.school.sanskardeep.vidhyasankul.Custom;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.school.sanskardeep.vidhyasankul.R;

public class CircleIndicator extends LinearLayout {
    public ViewPager viewPager;
    public int animatorId;
    public int customAnimatorId;
    public int unselectedDrawableId;
    public int indicatorWidth;
    public int indicatorHeight;
    public int indicatorMargin;
    /**
     * selectedAnimator plays forward on a newly selected indicator, and unselectedAnimator plays
     * reversed on the indicator being left. The two reverse* animators are the same animations
     * with zero duration, which createIndicators uses to put new indicators straight into their
     * end state.
     */
    public Animator selectedAnimator;
    public Animator reverseSelectedAnimator;
    public Animator unselectedAnimator;
    public Animator reverseUnselectedAnimator;
    // Rebuilds the indicators when the number of pages changes
    public DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            int count = viewPager.getAdapter().getCount();
            if (count != getChildCount()) {
                // A highlight that still falls inside the new count moves to the current item;
                // otherwise it is cleared. With 5 pages shrinking to 3 and lastPosition 4, it
                // becomes -1, so getChildAt is never asked for a removed indicator.
                lastPosition = lastPosition < count ? viewPager.getCurrentItem() : -1;
                createIndicators();
            }
        }
    };
    public int lastPosition = -1;
    public int selectedDrawableId = R.drawable.white_radius;
    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0) {
                return;
            }
            // One animator instance is shared by all indicators, so a running animation is
            // cancelled before it is retargeted.
            if (unselectedAnimator.isRunning()) {
                unselectedAnimator.cancel();
            }
            if (selectedAnimator.isRunning()) {
                selectedAnimator.cancel();
            }
            // -1 means nothing is highlighted yet, as on the first call from setViewPager, so only
            // the new indicator changes.
            if (lastPosition >= 0) {
                View currentIndicator = getChildAt(lastPosition);
                currentIndicator.setBackgroundResource(unselectedDrawableId);
                unselectedAnimator.setTarget(currentIndicator);
                unselectedAnimator.start();
            }
            View selectedIndicator = getChildAt(position);
            selectedIndicator.setBackgroundResource(selectedDrawableId);
            selectedAnimator.setTarget(selectedIndicator);
            selectedAnimator.start();
            lastPosition = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicatorWidth = indicatorHeight = indicatorMargin = -1;
        animatorId = R.animator.scale_with_alpha;

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator);
            indicatorWidth = typedArray.getDimensionPixelSize(R.styleable.CircleIndicator_ci_width, -1);
            indicatorHeight = typedArray.getDimensionPixelSize(R.styleable.CircleIndicator_ci_height, -1);
            indicatorMargin = typedArray.getDimensionPixelSize(R.styleable.CircleIndicator_ci_margin, -1);

            animatorId = typedArray.getResourceId(R.styleable.CircleIndicator_ci_animator, R.animator.scale_with_alpha);
            // 0 means no custom reverse animator. This id must be read before createAnimator runs
            // below, because createAnimator checks it.
            customAnimatorId = typedArray.getResourceId(R.styleable.CircleIndicator_ci_animator_reverse, 0);

            selectedDrawableId = typedArray.getResourceId(R.styleable.CircleIndicator_ci_drawable, R.drawable.white_radius);
            // Without a separate unselected drawable, every indicator uses the same drawable and
            // only the animation marks the current one.
            unselectedDrawableId = typedArray.getResourceId(R.styleable.CircleIndicator_ci_drawable_unselected, selectedDrawableId);

            typedArray.recycle();
        }

        indicatorHeight = (indicatorHeight < 0 ? dpToPx(6) : indicatorHeight);
        indicatorWidth = (indicatorWidth < 0 ? dpToPx(6) : indicatorWidth);
        indicatorMargin = (indicatorMargin < 0 ? dpToPx(7) : indicatorMargin);

        animatorId = (animatorId == 0 ? R.animator.scale_with_alpha : animatorId);

        selectedAnimator = AnimatorInflater.loadAnimator(context, animatorId);
        reverseSelectedAnimator = AnimatorInflater.loadAnimator(context, animatorId);
        reverseSelectedAnimator.setDuration(0);
        unselectedAnimator = createAnimator(context);
        reverseUnselectedAnimator = createAnimator(context);
        reverseUnselectedAnimator.setDuration(0);

        selectedDrawableId = (selectedDrawableId == 0 ? R.drawable.white_radius : selectedDrawableId);
        unselectedDrawableId = (unselectedDrawableId == 0 ? selectedDrawableId : unselectedDrawableId);
    }

    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        if (viewPager == null) {
            throw new NullPointerException("can not find Viewpager , setViewPager first");
        }
        viewPager.removeOnPageChangeListener(onPageChangeListener); // avoid adding duplicate listeners
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Nothing is built or subscribed unless the pager already has an adapter. The indicators
        // are created before onPageSelected so that the current item's view exists.
        if (this.viewPager != null && this.viewPager.getAdapter() != null) {
            createIndicators();
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
            this.viewPager.addOnPageChangeListener(pageChangeListener);
            this.viewPager.getAdapter().registerDataSetObserver(dataSetObserver);
            pageChangeListener.onPageSelected(this.viewPager.getCurrentItem());
        }
    }

    public int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.0, 6 dp gives
        // 12.5, stored as 12.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public final void addIndicator(int backgroundDrawableId, Animator animator) {
        // createIndicators passes one animator for many indicators, so ending it first snaps the
        // previous target to its final state before retargeting.
        if (animator.isRunning()) {
            animator.end();
        }
        View indicator = new View(getContext());
        indicator.setBackgroundResource(backgroundDrawableId);
        addView(indicator, indicatorWidth, indicatorHeight);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicator.getLayoutParams();
        params.leftMargin = indicatorMargin;
        params.rightMargin = indicatorMargin;
        indicator.setLayoutParams(params);
        animator.setTarget(indicator);
        animator.start();
    }

    public final Animator createAnimator(Context context) {
        // A custom reverse animator is used as is; otherwise the selection animator is reused with
        // ReverseInterpolator, so it plays backwards.
        if (customAnimatorId != 0) {
            return AnimatorInflater.loadAnimator(context, customAnimatorId);
        } else {
            Animator animator = AnimatorInflater.loadAnimator(context, animatorId);
            animator.setInterpolator(new ReverseInterpolator());
            return animator;
        }
    }

    public final void createIndicators() {
        // Old indicators are always removed first, so a zero-count adapter leaves none.
        removeAllViews();
        int count = viewPager.getAdapter().getCount();
        if (count <= 0) {
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        int unselectedDrawableId;
        Animator unselectedAnimator;
        for (int i = 0; i < count; i++) {
            // The current item gets the selected drawable and the zero-duration forward animator,
            // so it appears already selected. The locals shadow the fields of the same names.
            if (currentItem == i) {
                unselectedDrawableId = selectedDrawableId;
                unselectedAnimator = reverseSelectedAnimator;
            } else {
                unselectedDrawableId = this.unselectedDrawableId;
                unselectedAnimator = reverseUnselectedAnimator;
            }
            addIndicator(unselectedDrawableId, unselectedAnimator);
        }
    }

    public class ReverseInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float value) {
            // Maps progress t to 1 - t, so 0 gives 1, 0.25 gives 0.75 and 1 gives 0, running the
            // animation from its end values back to its start.
            return Math.abs(1.0f - value);
        }
    }
}
