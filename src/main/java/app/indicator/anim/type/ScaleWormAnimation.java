/*
 * Overrides only createScaleHolder and swaps the ends of both radius holders.
 * ScaleAnimation.configure calls it through dynamic dispatch, so configure rebuilds the animator
 * with these reversed ranges.
 */
package app.indicator.anim.type;

import android.animation.IntEvaluator;
import android.animation.PropertyValuesHolder;

import app.indicator.anim.core.AnimatorCache;
import app.indicator.anim.value.AnimationValue;

/**
 * The scale animation the other way round (scale down): the selected dot is the small one, so the
 * dot losing the selection grows from radius * scaleFactor to radius and the one gaining it shrinks.
 */
public class ScaleWormAnimation extends ScaleAnimation {

    public ScaleWormAnimation(AnimatorCache.AnimationListener listener) {
        super(listener);
    }

    @Override
    public PropertyValuesHolder createScaleHolder(boolean reverse) {
        // Example: radius 10 and factor 0.7 make RADIUS run 7 to 10 and RADIUS_REVERSE run 10 to
        // 7.
        int scaled = (int) (radius * scaleFactor);
        PropertyValuesHolder holder;
        if (reverse) {
            holder = PropertyValuesHolder.ofInt(AnimationValue.RADIUS_REVERSE, radius, scaled);
        } else {
            holder = PropertyValuesHolder.ofInt(AnimationValue.RADIUS, scaled, radius);
        }
        holder.setEvaluator(new IntEvaluator());
        return holder;
    }
}
