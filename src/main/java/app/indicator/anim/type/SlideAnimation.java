/*
 * Builds one ease-in-out ValueAnimator that moves COORDINATE between from and to; its frames reach
 * the listener through the shared update listener.
 */
package app.indicator.anim.type;

import android.animation.IntEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.indicator.anim.core.AnimatorCache;
import app.indicator.anim.value.AnimationValue;

/**
 * Moves the selection mark from coordinate from to coordinate to (AnimationManager sets the
 * values).
 */
public class SlideAnimation extends BaseAnimation<ValueAnimator> {

    public int from;
    public int to;

    public SlideAnimation(AnimatorCache.AnimationListener listener) {
        super(listener);
    }

    @Override
    public ValueAnimator createAnimator() {
        // Built during the superclass constructor, so from and to are still 0 and this holder, as
        // built, animates 0 to 0.
        PropertyValuesHolder holder = PropertyValuesHolder.ofInt(AnimationValue.COORDINATE, from, to);
        holder.setEvaluator(new IntEvaluator());
        ValueAnimator valueAnimator = newValueAnimator(holder);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        return valueAnimator;
    }
}
