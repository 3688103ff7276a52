// Stand-in for com.smarteist.autoimageslider.IndicatorView.PageIndicatorView (AutoImageSlider): the
// page indicator View (the app only redraws it; drawing the dots is not done by the stand-in).
package com.smarteist.autoimageslider.IndicatorView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {
    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
