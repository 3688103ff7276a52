/*
 * Adds stroke and radius holder factories to the color cross-fade. Each factory reads radius and
 * stroke when it is called, so those fields must be set first; the factories return holders for a
 * caller to set on the animator.
 */
package app.indicator.anim.type;

import android.animation.IntEvaluator;
import android.animation.PropertyValuesHolder;

import app.indicator.anim.core.AnimatorCache;
import app.indicator.anim.value.AnimationValue;

/**
 * The color cross-fade plus a fill change: a selected dot is filled (stroke = radius), an
 * unselected one is a ring of width stroke. The dot losing the selection empties to the ring and
 * pulses its radius down to half and back; the reverse dot does the opposite.
 */
public class FillAnimation extends ColorAnimation {

    public int radius;
    public int stroke;

    public FillAnimation(AnimatorCache.AnimationListener listener) {
        super(listener);
    }

    public PropertyValuesHolder createStrokeHolder(boolean reverse) {
        PropertyValuesHolder holder;
        if (reverse) {
            holder = PropertyValuesHolder.ofInt(AnimationValue.STROKE_REVERSE, stroke, radius);
        } else {
            // Example: radius 10 and stroke 2 give STROKE 10 to 2 and STROKE_REVERSE 2 to 10.
            holder = PropertyValuesHolder.ofInt(AnimationValue.STROKE, radius, stroke);
        }
        holder.setEvaluator(new IntEvaluator());
        return holder;
    }

    public PropertyValuesHolder createRadiusHolder(boolean reverse) {
        PropertyValuesHolder holder;
        if (reverse) {
            // The dot gaining the selection starts at half size and only grows, ending at radius.
            holder = PropertyValuesHolder.ofInt(AnimationValue.RADIUS_REVERSE, radius / 2, radius);
        } else {
            // Three keyframes make the pulse: radius 10 gives 10, 5, 10; integer division turns
            // radius 11 into 11, 5, 11.
            holder = PropertyValuesHolder.ofInt(AnimationValue.RADIUS, radius, radius / 2, radius);
        }
        holder.setEvaluator(new IntEvaluator());
        return holder;
    }
}
