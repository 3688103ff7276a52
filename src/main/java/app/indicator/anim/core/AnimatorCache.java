/*
 * Keeps one slot per animation type, each filled on first use by AnimationManager and reused
 * afterwards; every animation created there is given the single listener stored here, which
 * receives the frame values.
 */
package app.indicator.anim.core;

import app.indicator.anim.type.ColorAnimation;
import app.indicator.anim.type.FillAnimation;
import app.indicator.anim.type.ScaleAnimation;
import app.indicator.anim.type.ScaleDownAnimation;
import app.indicator.anim.type.ScaleWormAnimation;
import app.indicator.anim.type.SlideAnimation;
import app.indicator.anim.type.SwapAnimation;
import app.indicator.anim.type.ThinWormAnimation;
import app.indicator.anim.type.WormAnimation;
import app.indicator.anim.value.AnimationValue;

public class AnimatorCache {

    /**
     * Shared with each animation the manager builds; set once in the constructor.
     */
    public AnimationListener listener;

    /**
     * All slots start null; a null slot means that type has not been used yet.
     */
    public ColorAnimation colorAnimation;
    public ScaleAnimation scaleAnimation;
    public WormAnimation wormAnimation;
    public SlideAnimation slideAnimation;
    public FillAnimation fillAnimation;
    public ThinWormAnimation thinWormAnimation;
    public ScaleDownAnimation scaleDownAnimation;
    public SwapAnimation swapAnimation;
    public ScaleWormAnimation scaleWormAnimation;

    public AnimatorCache(AnimationListener listener) {
        this.listener = listener;
    }


    public interface AnimationListener {
        // called with the current value on every animation frame
        void setAnimation(AnimationValue value);
    }
}
