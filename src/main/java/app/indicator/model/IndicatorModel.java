/*
 * Groups the indicator state: config stays null until it is assigned, while values always exists
 * and only its current field is replaced.
 */
package app.indicator.model;

import app.indicator.anim.value.AnimationValue;
import app.indicator.model.config.Config;

/**
 * The indicator's state: its Config (created on first use by IndicatorController) and the last
 * animation value reported by the running animation.
 */
public class IndicatorModel {

    public Config config;
    public final Values values = new Values();

    /**
     * Holds the value to draw; null when no animation is active.
     */
    public static class Values {
        public AnimationValue current;
    }
}
