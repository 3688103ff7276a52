/*
 * Sizes the pager to one of its pages when the layout asks for wrap-content height. The child view
 * at measureChildIndex is measured with unbounded height, and its height becomes an exact pager
 * height.
 */
package com.school.sanskardeep.vidhyasankul.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class AutoNoticeViewPager extends ViewPager {
    public int measureChildIndex = 0;

    public AutoNoticeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // AT_MOST usually comes from wrap_content. Under EXACTLY or UNSPECIFIED, or if any
            // step throws, the incoming spec is passed on unchanged.
            boolean wrapHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST;
            if (wrapHeight) {
                View child = getChildAt(measureChildIndex);
                if (child != null) {
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    int height = child.getMeasuredHeight();
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
