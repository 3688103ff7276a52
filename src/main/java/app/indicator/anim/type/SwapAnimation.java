/*
 * Builds one ValueAnimator with two integer holders running in opposite directions, so the two
 * coordinates mirror each other for the whole animation.
 */
package app.indicator.anim.type;

import android.animation.IntEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.indicator.anim.core.AnimatorCache;
import app.indicator.anim.value.AnimationValue;

/**
 * The two dots change places: one moves from to to while the other moves to to from.
 */
public class SwapAnimation extends BaseAnimation<ValueAnimator> {

    public int from;
    public int to;

    public SwapAnimation(AnimatorCache.AnimationListener listener) {
        super(listener);
    }

    @Override
    public ValueAnimator createAnimator() {
        // Runs inside the superclass constructor, so both coordinates are 0 at this point.
        ValueAnimator valueAnimator = newValueAnimator(
                createHolder(AnimationValue.COORDINATE, from, to),
                createHolder(AnimationValue.COORDINATE_REVERSE, to, from));
        // Both holders share this one animator and its interpolator, so the two dots start and
        // arrive together.
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        return valueAnimator;
    }

    public PropertyValuesHolder createHolder(String name, int start, int end) {
        PropertyValuesHolder holder = PropertyValuesHolder.ofInt(name, start, end);
        holder.setEvaluator(new IntEvaluator());
        return holder;
    }
}
