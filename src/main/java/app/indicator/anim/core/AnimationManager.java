/*
 * Runs the indicator's page-change animation: updateAnimation reads the animation type and
 * geometry from the shared Config, fetches or lazily creates the matching animation in the
 * AnimatorCache, updates its values, and then either seeks it to the stored progress or starts it.
 * The listener given at construction serves two roles: it is the cache's listener, which receives
 * frame values, and, for the no-animation type, the IndicatorController whose value is cleared.
 * Callers set progress and interactive before calling updateAnimation, and each call reads the
 * config afresh, so config changes take effect on the next call.
 */
package app.indicator.anim.core;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.IntEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.indicator.IndicatorController;
import app.indicator.anim.type.BaseAnimation;
import app.indicator.anim.type.ColorAnimation;
import app.indicator.anim.type.FillAnimation;
import app.indicator.anim.type.ScaleAnimation;
import app.indicator.anim.type.ScaleDownAnimation;
import app.indicator.anim.type.ScaleWormAnimation;
import app.indicator.anim.type.SlideAnimation;
import app.indicator.anim.type.SwapAnimation;
import app.indicator.anim.type.ThinWormAnimation;
import app.indicator.anim.type.WormAnimation;
import app.indicator.model.config.Config;
import app.indicator.model.config.Orientation;

import shared.util.Helpers;

public class AnimationManager {

    /**
     * Holds at most one instance per animation type; updateAnimation reuses it across calls
     * instead of building a new one on each page change.
     */
    public AnimatorCache animations;
    public AnimatorCache.AnimationListener listener;
    public Config config;

    /**
     * The animation last configured by updateAnimation; left unchanged by the no-animation type
     * and by unknown ordinals.
     */
    public BaseAnimation currentAnimation;

    /**
     * Read by updateAnimation only when interactive is true, and then passed to the animation's
     * setProgress in place of start.
     */
    public float progress;
    /**
     * Chooses between seeking each animation to progress (true) and calling its start (false).
     */
    public boolean interactive;

    /**
     * The cache gets the same listener, so every animation created through it reports to this
     * listener.
     */
    public AnimationManager(Config config, AnimatorCache.AnimationListener listener) {
        this.animations = new AnimatorCache(listener);
        this.listener = listener;
        this.config = config;
    }


    // the cases follow the declaration order of the animation types
    public final void updateAnimation() {
        // Ordinal 0 means no animation: the listener must be the IndicatorController, which stores
        // a null value and redraws.
        switch (config.getAnimationType().ordinal()) {
            case 0:
                ((IndicatorController) listener).setAnimation(null);
                break;

            case 1: {
                int unselectedColor = config.unselectedColor;
                int selectedColor = config.selectedColor;
                long duration = config.animationDuration;

                if (animations.colorAnimation == null) {
                    animations.colorAnimation = new ColorAnimation(animations.listener);
                }
                ColorAnimation colorAnimation = animations.colorAnimation;

                // Values are rebuilt only when the animator already exists and a color differs
                // from the stored one; from is the selected color and to the unselected one. With
                // unchanged colors the existing holders are kept.
                if (colorAnimation.animator != null && (colorAnimation.fromColor != selectedColor || colorAnimation.toColor != unselectedColor)) {
                    colorAnimation.fromColor = selectedColor;
                    colorAnimation.toColor = unselectedColor;

                    PropertyValuesHolder firstHolder = colorAnimation.createHolder(false);
                    PropertyValuesHolder secondHolder = colorAnimation.createHolder(true);
                    colorAnimation.animator.setValues(firstHolder, secondHolder);
                }

                // Duration is applied on every call, whether or not the values were rebuilt.
                colorAnimation.setDuration(duration);
                // Interactive mode seeks to the stored progress; otherwise the animation is
                // started. Every case below ends with this same choice.
                if (interactive) {
                    colorAnimation.setProgress(progress);
                } else {
                    colorAnimation.start();
                }

                currentAnimation = colorAnimation;
                break;
            }

            case 2: {
                int unselectedColor = config.unselectedColor;
                int selectedColor = config.selectedColor;
                int radius = config.radius;
                float scaleFactor = config.scaleFactor;
                long duration = config.animationDuration;

                if (animations.scaleAnimation == null) {
                    animations.scaleAnimation = new ScaleAnimation(animations.listener);
                }
                ScaleAnimation scaleAnimation = animations.scaleAnimation;

                // Scale has no change check here; configure receives the colors, radius and scale
                // factor on every call.
                scaleAnimation.configure(selectedColor, unselectedColor, radius, scaleFactor);

                scaleAnimation.setDuration(duration);
                if (interactive) {
                    scaleAnimation.setProgress(progress);
                } else {
                    scaleAnimation.start();
                }

                currentAnimation = scaleAnimation;
                break;
            }

            // Worm end points depend on direction: in RTL the move runs from selectedPosition to
            // lastSelectedPosition, otherwise from alternatePosition to selectedPosition. Example:
            // LTR with alternatePosition 1 and selectedPosition 3 gives start 1, end 3.
            case 3: {
                int startPosition;
                if (config.rtl) {
                    startPosition = config.selectedPosition;
                } else {
                    startPosition = config.alternatePosition;
                }

                int endPosition;
                if (config.rtl) {
                    endPosition = config.lastSelectedPosition;
                } else {
                    endPosition = config.selectedPosition;
                }

                int startCoordinate = Helpers.getCoordinate(config, startPosition);
                int endCoordinate = Helpers.getCoordinate(config, endPosition);
                // True when the end index is greater than the start, e.g. 1 to 3; equal indexes
                // give false.
                boolean isRightSide = endPosition > startPosition;
                int radius = config.radius;
                long duration = config.animationDuration;

                if (animations.wormAnimation == null) {
                    animations.wormAnimation = new WormAnimation(animations.listener);
                }

                // configure and withDuration run on every call, and the chain's result is what
                // gets seeked or started.
                WormAnimation wormAnimation = animations.wormAnimation
                        .configure(startCoordinate, endCoordinate, radius, isRightSide)
                        .withDuration(duration);

                if (interactive) {
                    wormAnimation.setProgress(progress);
                } else {
                    wormAnimation.start();
                }

                currentAnimation = wormAnimation;
                break;
            }

            case 4: {
                // Same start and end choice as the worm case; only the pixel coordinates are
                // animated here.
                int startPosition;
                if (config.rtl) {
                    startPosition = config.selectedPosition;
                } else {
                    startPosition = config.alternatePosition;
                }

                int endPosition;
                if (config.rtl) {
                    endPosition = config.lastSelectedPosition;
                } else {
                    endPosition = config.selectedPosition;
                }

                int startCoordinate = Helpers.getCoordinate(config, startPosition);
                int endCoordinate = Helpers.getCoordinate(config, endPosition);
                long duration = config.animationDuration;

                if (animations.slideAnimation == null) {
                    animations.slideAnimation = new SlideAnimation(animations.listener);
                }
                SlideAnimation slideAnimation = animations.slideAnimation;

                // Rebuilt only when an animator exists and either coordinate differs from the
                // stored one.
                if (slideAnimation.animator != null && (slideAnimation.from != startCoordinate || slideAnimation.to != endCoordinate)) {
                    slideAnimation.from = startCoordinate;
                    slideAnimation.to = endCoordinate;

                    // A single int holder named ANIMATION_COORDINATE, interpolated with
                    // IntEvaluator; the animator must be a ValueAnimator for the cast below.
                    PropertyValuesHolder slideHolder = PropertyValuesHolder
                            .ofInt("ANIMATION_COORDINATE", startCoordinate, endCoordinate);
                    slideHolder.setEvaluator(new IntEvaluator());
                    ((ValueAnimator) slideAnimation.animator).setValues(slideHolder);
                }

                slideAnimation.setDuration(duration);
                if (interactive) {
                    slideAnimation.setProgress(progress);
                } else {
                    slideAnimation.start();
                }

                currentAnimation = slideAnimation;
                break;
            }

            case 5: {
                int unselectedColor = config.unselectedColor;
                int selectedColor = config.selectedColor;
                int radius = config.radius;
                int stroke = config.stroke;
                long duration = config.animationDuration;

                if (animations.fillAnimation == null) {
                    animations.fillAnimation = new FillAnimation(animations.listener);
                }
                FillAnimation fillAnimation = animations.fillAnimation;

                // A change in either color, the radius or the stroke triggers a rebuild of all six
                // holders, each create method called with false and then true, in this fixed
                // order.
                if (fillAnimation.animator != null && (fillAnimation.fromColor != selectedColor ||
                        fillAnimation.toColor != unselectedColor ||
                        fillAnimation.radius != radius ||
                        fillAnimation.stroke != stroke)) {
                    fillAnimation.fromColor = selectedColor;
                    fillAnimation.toColor = unselectedColor;
                    fillAnimation.radius = radius;
                    fillAnimation.stroke = stroke;

                    PropertyValuesHolder firstHolder = fillAnimation.createHolder(false);
                    PropertyValuesHolder secondHolder = fillAnimation.createHolder(true);
                    PropertyValuesHolder firstStrokeHolder = fillAnimation.createStrokeHolder(false);
                    PropertyValuesHolder secondStrokeHolder = fillAnimation.createStrokeHolder(true);
                    PropertyValuesHolder firstRadiusHolder = fillAnimation.createRadiusHolder(false);
                    PropertyValuesHolder secondRadiusHolder = fillAnimation.createRadiusHolder(true);

                    // setValues replaces the animator's previous holders, so the full set of six
                    // must be passed together.
                    fillAnimation.animator.setValues(
                            firstHolder, secondHolder,
                            firstStrokeHolder, secondStrokeHolder,
                            firstRadiusHolder, secondRadiusHolder);
                }

                fillAnimation.setDuration(duration);
                if (interactive) {
                    fillAnimation.setProgress(progress);
                } else {
                    fillAnimation.start();
                }

                currentAnimation = fillAnimation;
                break;
            }

            case 6: {
                int startPosition;
                if (config.rtl) {
                    startPosition = config.selectedPosition;
                } else {
                    startPosition = config.alternatePosition;
                }

                int endPosition;
                if (config.rtl) {
                    endPosition = config.lastSelectedPosition;
                } else {
                    endPosition = config.selectedPosition;
                }

                int startCoordinate = Helpers.getCoordinate(config, startPosition);
                int endCoordinate = Helpers.getCoordinate(config, endPosition);
                boolean isRightSide = endPosition > startPosition;
                int radius = config.radius;
                long duration = config.animationDuration;

                // Thin worm takes the same inputs as the worm case but calls configure and
                // withDuration as separate steps on the cached instance.
                if (animations.thinWormAnimation == null) {
                    animations.thinWormAnimation = new ThinWormAnimation(animations.listener);
                }
                ThinWormAnimation thinWormAnimation = animations.thinWormAnimation;

                thinWormAnimation.configure(startCoordinate, endCoordinate, radius, isRightSide);
                thinWormAnimation.withDuration(duration);

                if (interactive) {
                    thinWormAnimation.setProgress(progress);
                } else {
                    thinWormAnimation.start();
                }

                currentAnimation = thinWormAnimation;
                break;
            }

            case 7: {
                int startPosition = config.rtl ? config.selectedPosition : config.alternatePosition;
                int endPosition = config.rtl ? config.lastSelectedPosition : config.selectedPosition;

                int startCoordinate = Helpers.getCoordinate(config, startPosition);
                int endCoordinate = Helpers.getCoordinate(config, endPosition);

                // The offset is the width for horizontal indicators and the height otherwise; the
                // two heights add the radius to it. Example: radius 6, width 40, horizontal gives
                // heightFrom 6*3+40 = 58 and heightTo 40+6 = 46.
                int offset = config.width;
                int verticalOffset = config.height;
                if (config.getOrientation() != Orientation.HORIZONTAL) {
                    offset = verticalOffset;
                }

                int radius = config.radius;
                int heightFrom = radius * 3 + offset;
                int heightTo = offset + radius;
                long duration = config.animationDuration;

                if (animations.scaleDownAnimation == null) {
                    animations.scaleDownAnimation = new ScaleDownAnimation(animations.listener);
                }
                ScaleDownAnimation scaleDownAnimation = animations.scaleDownAnimation;

                // The duration is stored before the rebuild check because the rebuild below reads
                // it back as fullAnimation.
                scaleDownAnimation.duration = duration;
                Animator animator = scaleDownAnimation.animator;
                if (animator instanceof ValueAnimator) {
                    animator.setDuration(duration);
                }

                ScaleDownAnimation.Sizes radiusSize = ScaleDownAnimation.Sizes.Radius;
                ScaleDownAnimation.Sizes heightSize = ScaleDownAnimation.Sizes.Height;

                // The AnimatorSet is replaced only when a coordinate, either height or the radius
                // differs; a duration change alone does not rebuild it.
                if (scaleDownAnimation.coordinateStart != startCoordinate ||
                        scaleDownAnimation.coordinateEnd != endCoordinate ||
                        scaleDownAnimation.heightStart != heightFrom ||
                        scaleDownAnimation.heightEnd != heightTo ||
                        scaleDownAnimation.radius != radius) {

                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                    scaleDownAnimation.animator = animatorSet;

                    scaleDownAnimation.coordinateStart = startCoordinate;
                    scaleDownAnimation.coordinateEnd = endCoordinate;
                    scaleDownAnimation.heightStart = heightFrom;
                    scaleDownAnimation.heightEnd = heightTo;
                    scaleDownAnimation.radius = radius;

                    // Integer truncation after dividing by 1.5: radius 6 gives 4, and radius 7
                    // also gives 4 (4.67 truncated).
                    int midRadius = (int) (radius / 1.5);

                    long fullAnimation = scaleDownAnimation.duration;
                    // Half of the duration with integer division, e.g. 300 gives 150 and 301 also
                    // gives 150.
                    long halfAnimation = fullAnimation / 2L;
                    // anim1 is given the full duration for the coordinate; anim2 and anim3 take
                    // height and radius from heightFrom and radius to heightTo and midRadius,
                    // anim4 and anim5 take them back. The set starts anim3 and anim1 with anim2,
                    // and anim4 and anim5 once anim2 ends. With the durations passed here and 300
                    // ms, anim1 spans 0 to 300, anim2 and anim3 0 to 150, anim4 and anim5 150 to
                    // 300.
                    ValueAnimator anim1 = scaleDownAnimation.createAnimator(startCoordinate, endCoordinate, fullAnimation, ScaleDownAnimation.Sizes.Width);
                    ValueAnimator anim2 = scaleDownAnimation.createAnimator(heightFrom, heightTo, halfAnimation, heightSize);
                    ValueAnimator anim3 = scaleDownAnimation.createAnimator(radius, midRadius, halfAnimation, radiusSize);
                    ValueAnimator anim4 = scaleDownAnimation.createAnimator(heightTo, heightFrom, halfAnimation, heightSize);
                    ValueAnimator anim5 = scaleDownAnimation.createAnimator(midRadius, radius, halfAnimation, radiusSize);

                    ((AnimatorSet) scaleDownAnimation.animator)
                            .play(anim2)
                            .with(anim3)
                            .with(anim1)
                            .before(anim4)
                            .before(anim5);
                }

                if (interactive) {
                    scaleDownAnimation.setProgress(progress);
                } else {
                    scaleDownAnimation.start();
                }

                currentAnimation = scaleDownAnimation;
                break;
            }

            case 8: {
                int startPosition = config.rtl ? config.selectedPosition : config.alternatePosition;
                int endPosition = config.rtl ? config.lastSelectedPosition : config.selectedPosition;

                int startCoordinate = Helpers.getCoordinate(config, startPosition);
                int endCoordinate = Helpers.getCoordinate(config, endPosition);
                long duration = config.animationDuration;

                if (animations.swapAnimation == null) {
                    animations.swapAnimation = new SwapAnimation(animations.listener);
                }
                SwapAnimation swapAnimation = animations.swapAnimation;

                // Rebuilt only when an animator exists and a coordinate changed; the second holder
                // runs the same span backwards, end to start, under the name
                // ANIMATION_COORDINATE_REVERSE.
                if (swapAnimation.animator != null && (swapAnimation.from != startCoordinate || swapAnimation.to != endCoordinate)) {
                    swapAnimation.from = startCoordinate;
                    swapAnimation.to = endCoordinate;

                    PropertyValuesHolder holder1 =
                            swapAnimation.createHolder("ANIMATION_COORDINATE", startCoordinate, endCoordinate);
                    PropertyValuesHolder holder2 =
                            swapAnimation.createHolder("ANIMATION_COORDINATE_REVERSE", endCoordinate, startCoordinate);

                    ((ValueAnimator) swapAnimation.animator).setValues(
                            holder1,
                            holder2
                    );
                }

                swapAnimation.setDuration(duration);

                if (interactive) {
                    swapAnimation.setProgress(progress);
                } else {
                    swapAnimation.start();
                }

                currentAnimation = swapAnimation;
                break;
            }

            case 9: {
                int unselectedColor = config.unselectedColor;
                int selectedColor = config.selectedColor;
                int radius = config.radius;
                float scaleFactor = config.scaleFactor;
                long duration = config.animationDuration;

                if (animations.scaleWormAnimation == null) {
                    animations.scaleWormAnimation = new ScaleWormAnimation(animations.listener);
                }
                ScaleWormAnimation scaleWormAnimation = animations.scaleWormAnimation;

                // As in the scale case, configure is called with the current colors, radius and
                // scale factor every time, without a change check.
                scaleWormAnimation.configure(selectedColor, unselectedColor, radius, scaleFactor);

                scaleWormAnimation.setDuration(duration);
                if (interactive) {
                    scaleWormAnimation.setProgress(progress);
                } else {
                    scaleWormAnimation.start();
                }

                currentAnimation = scaleWormAnimation;
                break;
            }

            // Any other ordinal does nothing: no animation runs and currentAnimation keeps its
            // previous value.
            default:
                break;
        }
    }

}
