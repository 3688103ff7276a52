/*
 * Image view that scales its drawable to the view's height, keeps its aspect ratio, centres it
 * horizontally and crops whatever overflows the sides. The matrix is computed once, on the first
 * measure pass that has a drawable; after that, fitted blocks recomputation.
 */
package com.school.sanskardeep.vidhyasankul.Custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class FitYCropXImageView extends ImageView {

    public final RectF drawableRect = new RectF(0, 0, 0, 0);
    public final RectF viewRect = new RectF(0, 0, 0, 0);
    public final Matrix imageMatrix = new Matrix();
    public boolean fitted = false;

    public FitYCropXImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (fitted) {
            return;
        }
        final Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();

        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        drawableRect.set(0, 0, drawableWidth, drawableHeight);

        // For example, a 300×200 view and a 200×100 drawable give a ratio of 2 and a scaled width
        // of 400. viewRect then runs from -50 to 350, so 50 pixels are cut at each side.
        float ratio = (float) height / (float) drawableHeight;
        float scale = drawableWidth * ratio;
        float centerX = width / 2;
        viewRect.set(centerX - scale / 2, 0, centerX + scale / 2, height);
        imageMatrix.setRectToRect(drawableRect, viewRect, Matrix.ScaleToFit.CENTER);

        setImageMatrix(imageMatrix);
        fitted = true;
        requestLayout();
    }
}
