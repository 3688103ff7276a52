/*
 * Draws a light grey full ring and, over it, a rounded arc whose sweep is progress's share of max,
 * centred in the padded area. setMax and setProgress each store their value, report max, progress
 * and rate to the listener if one is set, and then ask for a redraw. setCircleWidth only asks for
 * a redraw. onDraw works out the square bounds again on every draw, so changes of size or padding
 * need no extra step.
 */
package app.school.client.core.screen.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with an arc from the top, clockwise, covering progress/max of the circle. Every change of
 * max or progress is reported to the listener.
 */
public class CircularProgressBar extends View {

    private int max = 100;
    private int progress = 0;
    private float circleWidth = 10f;
    /**
     * Both are stroke paints. Their width is copied from circleWidth on every draw, not set here.
     */
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ProgressChangeListener listener;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#3F51B5"));
    }

    public void setMax(int max) {
        this.max = max;
        onProgressChanged();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        onProgressChanged();
    }

    public void setCircleWidth(float circleWidth) {
        this.circleWidth = circleWidth;
        invalidate();
    }

    public void setOnProgressChangeListener(ProgressChangeListener listener) {
        this.listener = listener;
    }

    /** progress/max, or 0 while max is not positive. */
    private float getRate() {
        // Example: max 100 and progress 25 give 0.25. The cast makes this a float division;
        // without it, 25 / 100 would be 0.
        return max > 0 ? (float) progress / max : 0f;
    }

    private void onProgressChanged() {
        if (listener != null) {
            listener.onChange(max, progress, getRate());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        // The stroke is centred on the oval's edge, so the oval is inset by half the stroke on
        // each side to keep the ring inside the square. Example: a 200 by 100 content area with no
        // padding and width 10 gives size 100, left 55, top 5 and an oval from 55,5 to 145,95.
        float left = getPaddingLeft() + (width - size) / 2f + circleWidth / 2f;
        float top = getPaddingTop() + (height - size) / 2f + circleWidth / 2f;
        oval.set(left, top, left + size - circleWidth, top + size - circleWidth);
        ringPaint.setStrokeWidth(circleWidth);
        progressPaint.setStrokeWidth(circleWidth);
        canvas.drawArc(oval, 0f, 360f, false, ringPaint);
        // Android angles start at three o'clock and grow clockwise, so -90 starts at twelve
        // o'clock. A rate of 0.25 sweeps 90 degrees, and any rate above 1 is drawn as one full
        // turn.
        canvas.drawArc(oval, -90f, 360f * Math.min(1f, getRate()), false, progressPaint);
    }

    public interface ProgressChangeListener {
        void onChange(int max, int progress, float rate);
    }
}
