/*
 * Extends the color cross-fade with RADIUS and RADIUS_REVERSE. configure stores the colors, radius
 * and scale factor, then replaces all four holders of the existing animator in one setValues call,
 * so later frames carry both colors and both radii.
 */
package app.indicator.anim.type;

import android.animation.IntEvaluator;
import android.animation.PropertyValuesHolder;

import app.indicator.anim.core.AnimatorCache;
import app.indicator.anim.value.AnimationValue;

/**
 * The color cross-fade plus a radius change: the dot losing the selection shrinks from radius to
 * radius * scaleFactor, the one gaining it grows back.
 */
public class ScaleAnimation extends ColorAnimation {

    public int radius;
    public float scaleFactor;

    public ScaleAnimation(AnimatorCache.AnimationListener listener) {
        super(listener);
    }

    /**
     * Rebuilds the animated values when any argument differs from the last call.
     */
    public ScaleAnimation configure(int selectedColor, int unselectedColor, int radius, float scaleFactor) {
        // The fields start at their defaults, so a first call whose arguments all equal those
        // defaults keeps the holders the constructor built.
        if (animator != null && (fromColor != selectedColor || toColor != unselectedColor
                || this.radius != radius || this.scaleFactor != scaleFactor)) {
            fromColor = selectedColor;
            toColor = unselectedColor;
            this.radius = radius;
            this.scaleFactor = scaleFactor;
            // setValues replaces every holder, so the color holders are rebuilt as well, even when
            // only the radius changed.
            animator.setValues(createHolder(false), createHolder(true),
                    createScaleHolder(false), createScaleHolder(true));
        }
        return this;
    }

    public PropertyValuesHolder createScaleHolder(boolean reverse) {
        // Example: radius 10 and factor 0.7 give 7; the cast truncates, so radius 9 gives 6 rather
        // than 6.3.
        int scaled = (int) (radius * scaleFactor);
        PropertyValuesHolder holder;
        if (reverse) {
            holder = PropertyValuesHolder.ofInt(AnimationValue.RADIUS_REVERSE, scaled, radius);
        } else {
            holder = PropertyValuesHolder.ofInt(AnimationValue.RADIUS, radius, scaled);
        }
        holder.setEvaluator(new IntEvaluator());
        return holder;
    }
}
