/*
 * Stacks a circular progress bar and a centered percentage label in one frame, both filling it.
 * The bar reports each change back to this view as its listener, and the label is rewritten from
 * the reported rate. Max and progress setters forward to the bar, while text color and size
 * setters go to the label.
 */
package com.school.sanskardeep.vidhyasankul.StudantZone.CommanFile;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.school.client.core.screen.common.CircularProgressBar;

public class RateTextCircularProgressBar extends FrameLayout implements CircularProgressBar.ProgressChangeListener {

    public CircularProgressBar circularProgressBar;
    public TextView percentText;

    public RateTextCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        //add circular progress Bar
        circularProgressBar = new CircularProgressBar(getContext());
        addView(circularProgressBar);
        // One LayoutParams object fills the frame and centers its child, and it is used for both
        // the bar and the label.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        circularProgressBar.setLayoutParams(params);

        //add text for showing percentage in circular progress bar
        percentText = new TextView(getContext());
        // The label is added after the bar, so it is drawn on top of it.
        addView(percentText);
        percentText.setLayoutParams(params);
        percentText.setGravity(Gravity.CENTER);
        percentText.setTextColor(Color.BLACK);
        percentText.setTextSize(14);

        //set progress change listener in circularProgressBar
        circularProgressBar.setOnProgressChangeListener(this);
    }

    public CircularProgressBar getCircularProgressBar() {
        return circularProgressBar;
    }

    /**
     * Only the bar changes here; the label changes when the bar calls onChange.
     */
    public void setMax(int max) {
        circularProgressBar.setMax(max);
    }

    public void setProgress(int progress) {
        circularProgressBar.setProgress(progress);
    }

    public void setTextColor(int color) {
        percentText.setTextColor(color);
    }

    public void setTextSize(float size) {
        percentText.setTextSize(size);
    }

    @Override
    public void onChange(int max, int progress, float rate) {
        // The rate is multiplied by 100 and cast to int, which truncates rather than rounds: a
        // rate of 0.456 gives 45.6, shown as "45%".
        percentText.setText((int) (rate * 100) + "%");
    }

}
