/*
 * Links an indicator view to its animations: the constructor builds one model and config and
 * passes that config to an AnimationHolder with this controller as listener. Each animation value
 * arrives through setAnimation, which stores it in the model and asks the host to redraw, while
 * getConfig hands out that same config.
 */
package app.indicator;

import com.smarteist.autoimageslider.IndicatorView.PageIndicatorView;

import app.indicator.anim.AnimationHolder;
import app.indicator.anim.core.AnimatorCache;
import app.indicator.anim.value.AnimationValue;
import app.indicator.model.IndicatorModel;
import app.indicator.model.config.Config;

public class IndicatorController implements AnimatorCache.AnimationListener {

    public IndicatorHost host;
    public IndicatorModel model;
    public AnimationHolder animation;

    public IndicatorController(IndicatorHost host) {
        this.host = host;
        IndicatorModel indicatorModel = new IndicatorModel();
        this.model = indicatorModel;
        // the config is created on first access
        if (indicatorModel.config == null) {
            indicatorModel.config = new Config();
        }
        Config config = indicatorModel.config;
        this.animation = new AnimationHolder(config, this);
    }

    public Config getConfig() {
        IndicatorModel indicatorModel = model;
        if (indicatorModel.config == null) {
            indicatorModel.config = new Config();
        }
        return indicatorModel.config;
    }

    public void setAnimation(AnimationValue value) {
        model.values.current = value;
        IndicatorHost indicatorHost = host;
        // A null host only skips the redraw; any other host must be a PageIndicatorView, or the
        // cast throws.
        if (indicatorHost != null) {
            ((PageIndicatorView) indicatorHost).invalidate();
        }
    }

    public interface IndicatorHost {
    }
}
