/*
 * Builds one ValueAnimator with two ARGB-interpolated holders: COLOR for the dot losing the
 * selection and COLOR_REVERSE for the dot gaining it. The holders read fromColor and toColor when
 * they are created, so new colors need new holders set on the animator.
 */
package app.indicator.anim.type;

import android.animation.ArgbEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.indicator.anim.core.AnimatorCache;
import app.indicator.anim.value.AnimationValue;

/**
 * Cross-fades two colors. fromColor is the selected color and toColor the unselected one: the dot
 * losing the selection goes fromColor to toColor, the reverse dot toColor to fromColor.
 */
public class ColorAnimation extends BaseAnimation<ValueAnimator> {

    public int fromColor;
    public int toColor;

    public ColorAnimation(AnimatorCache.AnimationListener listener) {
        super(listener);
    }

    @Override
    public ValueAnimator createAnimator() {
        // Runs inside the superclass constructor, when fromColor and toColor are still 0.
        ValueAnimator valueAnimator = newValueAnimator(createHolder(false), createHolder(true));
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        return valueAnimator;
    }

    public PropertyValuesHolder createHolder(boolean reverse) {
        PropertyValuesHolder holder;
        if (reverse) {
            holder = PropertyValuesHolder.ofInt(AnimationValue.COLOR_REVERSE, toColor, fromColor);
        } else {
            holder = PropertyValuesHolder.ofInt(AnimationValue.COLOR, fromColor, toColor);
        }
        // ArgbEvaluator blends each channel separately, instead of interpolating the packed int as
        // one number.
        holder.setEvaluator(new ArgbEvaluator());
        return holder;
    }
}
