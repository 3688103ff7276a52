/*
 * configure turns two dot centres and a radius into a two-part AnimatorSet of edge movements. Each
 * part is built by createRectAnimator, so its frames report RECT_START and RECT_END to the
 * listener. configure swaps in a fresh set, so withDuration must come after it for the new parts
 * to get the halved duration. isRightSide picks which edge leads.
 */
package app.indicator.anim.type;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.indicator.anim.core.AnimatorCache;
import app.indicator.anim.value.AnimationValue;

/**
 * A mark stretching from one dot to the next, drawn as the span rectStart..rectEnd. In the first
 * half its leading edge moves to the target dot, in the second half its trailing edge follows.
 */
public class WormAnimation extends BaseAnimation<AnimatorSet> {

    public int from;
    public int to;
    public int radius;
    public boolean isRightSide;

    public WormAnimation(AnimatorCache.AnimationListener listener) {
        super(listener);
    }

    @Override
    public AnimatorSet createAnimator() {
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        return set;
    }

    /**
     * Rebuilds the two halves when the coordinates, the radius or the direction changed; returns
     * this animation.
     */
    public WormAnimation configure(int from, int to, int radius, boolean isRightSide) {
        // The empty-children test forces a build on the first call even when the arguments equal
        // the field defaults, because the set made in the constructor has no children.
        if (this.from != from || this.to != to || this.radius != radius || this.isRightSide != isRightSide
                || animator.getChildAnimations().isEmpty()) {
            this.from = from;
            this.to = to;
            this.radius = radius;
            this.isRightSide = isRightSide;

            // Edges of the mark at each dot. Example: from 20, to 50 and radius 5 give 15..25 at
            // the start dot and 45..55 at the target.
            int fromStart = from - radius;
            int fromEnd = from + radius;
            int toStart = to - radius;
            int toEnd = to + radius;
            ValueAnimator first;
            ValueAnimator second;
            if (isRightSide) {
                // Moving right, with the example numbers: first the end edge runs 25 to 55 while
                // the start stays at 15, then the start runs 15 to 45 while the end stays at 55.
                first = createRectAnimator(fromStart, fromStart, fromEnd, toEnd, true);
                second = createRectAnimator(fromStart, toStart, toEnd, toEnd, false);
            } else {
                // Moving left, from 50 to 20 with radius 5: first the start edge runs 45 to 15
                // while the end stays at 55, then the end runs 55 to 25.
                first = createRectAnimator(fromStart, toStart, fromEnd, fromEnd, true);
                second = createRectAnimator(toStart, toStart, fromEnd, toEnd, false);
            }
            // A new set replaces the old one, so the two new halves are its only children.
            animator = createAnimator();
            animator.playSequentially(first, second);
        }
        return this;
    }

    /**
     * Each half takes half of the duration; returns this animation.
     */
    public WormAnimation withDuration(long duration) {
        this.duration = duration;
        for (Animator child : animator.getChildAnimations()) {
            // Halving uses integer division, so an odd duration loses a millisecond: 351 gives two
            // halves of 175.
            child.setDuration(duration / 2);
        }
        return this;
    }

    public ValueAnimator createRectAnimator(int startFrom, int startTo, int endFrom, int endTo, boolean firstHalf) {
        ValueAnimator half = newValueAnimator(
                PropertyValuesHolder.ofInt(AnimationValue.RECT_START, startFrom, startTo),
                PropertyValuesHolder.ofInt(AnimationValue.RECT_END, endFrom, endTo));
        // Uses the duration stored when the half is built; configure does not call withDuration
        // itself.
        half.setDuration(duration / 2);
        return half;
    }
}
