/*
 * Base of the indicator animations. A subclass supplies its animator through createAnimator, which
 * the constructor calls once the listener is stored, and builds its ValueAnimators through
 * newValueAnimator so that every frame reaches updateListener. updateListener copies each Integer
 * property of the frame into the one shared value object and passes that same object to the
 * listener, so the listener sees one instance changing frame by frame. setDuration and setProgress
 * affect the animator only when it is a ValueAnimator, or, for progress, an AnimatorSet on newer
 * platforms.
 */
package app.indicator.anim.type;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.Build;

import app.indicator.anim.core.AnimatorCache;
import app.indicator.anim.value.AnimationValue;

/**
 * Common part of the indicator animations: the animator, its duration and the listener. Every
 * frame of every ValueAnimator built here copies its animated properties into one AnimationValue
 * and hands it to the listener.
 */
public abstract class BaseAnimation<T extends Animator> {

    public static final long DEFAULT_DURATION = 350;

    public AnimatorCache.AnimationListener listener;
    public long duration = DEFAULT_DURATION;
    public T animator;
    public final AnimationValue value = new AnimationValue();

    public final ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PropertyValuesHolder[] holders = animation.getValues();
            // getValues returns null when no holders have been set yet; the copy loop is skipped
            // then, but the listener is still called.
            if (holders != null) {
                for (PropertyValuesHolder holder : holders) {
                    Object animated = animation.getAnimatedValue(holder.getPropertyName());
                    // Only Integer values are copied; a holder of another type leaves its field
                    // unchanged.
                    if (animated instanceof Integer) {
                        value.set(holder.getPropertyName(), (Integer) animated);
                    }
                }
            }
            if (listener != null) {
                listener.setAnimation(value);
            }
        }
    };

    public BaseAnimation(AnimatorCache.AnimationListener listener) {
        this.listener = listener;
        // createAnimator runs before the subclass's field initializers and constructor body, so
        // any subclass field it reads still has its default, 0 for ints.
        this.animator = createAnimator();
    }

    /**
     * The animator used until a subclass rebuilds it.
     */
    public abstract T createAnimator();

    /**
     * Stores the duration; a ValueAnimator takes it at once, a set keeps its children's durations.
     */
    public void setDuration(long duration) {
        this.duration = duration;
        if (animator instanceof ValueAnimator) {
            animator.setDuration(duration);
        }
    }

    /**
     * Shows the frame at progress (0 to 1) of the duration instead of running the animation.
     */
    public void setProgress(float progress) {
        // Example: progress 0.5 with the default 350 ms gives a play time of 175 ms; the cast
        // truncates toward zero.
        long playTime = (long) (progress * duration);
        // AnimatorSet.setCurrentPlayTime exists only from API level O, so on older platforms a set
        // ignores the progress.
        if (animator instanceof ValueAnimator) {
            ((ValueAnimator) animator).setCurrentPlayTime(playTime);
        } else if (animator instanceof AnimatorSet && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((AnimatorSet) animator).setCurrentPlayTime(playTime);
        }
    }

    /**
     * Starts the animation from its beginning unless it is already running.
     */
    public void start() {
        // The isRunning guard stops a second call from restarting an animation partway through.
        if (animator != null && !animator.isRunning()) {
            animator.start();
        }
    }

    public ValueAnimator newValueAnimator(PropertyValuesHolder... holders) {
        ValueAnimator valueAnimator = ValueAnimator.ofPropertyValuesHolder(holders);
        // Takes the duration held at call time; a later setDuration call reaches only the
        // top-level ValueAnimator, not parts already built this way.
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(updateListener);
        return valueAnimator;
    }
}
