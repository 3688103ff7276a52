/*
 * Starts as an empty AnimatorSet and supplies single-property parts through the createAnimator
 * overload. Each part is built by newValueAnimator, so its frames reach the listener through the
 * shared update listener. The coordinate, height and radius fields are only stored here, for the
 * code that assembles the set.
 */
package app.indicator.anim.type;

import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;

import app.indicator.anim.core.AnimatorCache;
import app.indicator.anim.value.AnimationValue;

/**
 * The drop animation: the mark moves along the axis (Width) while its cross-axis position (Height)
 * and its radius dip and come back. AnimationManager builds the set from createAnimator parts.
 */
public class ScaleDownAnimation extends BaseAnimation<AnimatorSet> {

    public enum Sizes {
        Width,
        Height,
        Radius
    }

    public int coordinateStart;
    public int coordinateEnd;
    public int heightStart;
    public int heightEnd;
    public int radius;

    public ScaleDownAnimation(AnimatorCache.AnimationListener listener) {
        super(listener);
    }

    @Override
    public AnimatorSet createAnimator() {
        return new AnimatorSet();
    }

    /**
     * One part of the set: animates the value of the given size from from to to.
     */
    public ValueAnimator createAnimator(int from, int to, long duration, Sizes size) {
        String name;
        if (size == Sizes.Width) {
            name = AnimationValue.WIDTH;
        } else if (size == Sizes.Height) {
            name = AnimationValue.HEIGHT;
        } else {
            // Radius is the fallback branch, so a null size also animates RADIUS.
            name = AnimationValue.RADIUS;
        }
        ValueAnimator part = newValueAnimator(PropertyValuesHolder.ofInt(name, from, to));
        // Replaces the duration that newValueAnimator applied, so each part runs for its own
        // length rather than the whole animation's.
        part.setDuration(duration);
        return part;
    }
}
