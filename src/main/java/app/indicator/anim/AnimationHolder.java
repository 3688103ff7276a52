/*
 * Wraps one AnimationManager, built from the indicator's config and listener, so the controller
 * reaches animation updates through the animator field.
 */
package app.indicator.anim;

import app.indicator.anim.core.AnimationManager;
import app.indicator.anim.core.AnimatorCache;
import app.indicator.model.config.Config;

public class AnimationHolder {

    public AnimationManager animator;

    public AnimationHolder(Config config, AnimatorCache.AnimationListener listener) {
        this.animator = new AnimationManager(config, listener);
    }

}
