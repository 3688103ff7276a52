/*
 * Rebuilds each worm half with a third, HEIGHT, holder. WormAnimation.configure calls
 * createRectAnimator through dynamic dispatch, so overriding it is enough to thin both halves.
 */
package app.indicator.anim.type;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;

import app.indicator.anim.core.AnimatorCache;
import app.indicator.anim.value.AnimationValue;

/**
 * The worm animation that also gets thinner while it is stretched: its height goes from the dot's
 * diameter to the radius in the first half and back in the second.
 */
public class ThinWormAnimation extends WormAnimation {

    public ThinWormAnimation(AnimatorCache.AnimationListener listener) {
        super(listener);
    }

    @Override
    public ValueAnimator createRectAnimator(int startFrom, int startTo, int endFrom, int endTo, boolean firstHalf) {
        ValueAnimator half = super.createRectAnimator(startFrom, startTo, endFrom, endTo, firstHalf);
        // Example: radius 6 gives HEIGHT 12 to 6 in the first half and 6 to 12 in the second.
        PropertyValuesHolder height = firstHalf
                ? PropertyValuesHolder.ofInt(AnimationValue.HEIGHT, radius * 2, radius)
                : PropertyValuesHolder.ofInt(AnimationValue.HEIGHT, radius, radius * 2);
        // The superclass adds RECT_START and then RECT_END, so indexes 0 and 1 are those two;
        // setValues swaps only the holders and keeps the half's duration and update listener.
        PropertyValuesHolder[] rect = half.getValues();
        half.setValues(rect[0], rect[1], height);
        return half;
    }
}
