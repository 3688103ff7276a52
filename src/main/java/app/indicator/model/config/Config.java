/*
 * Mutable settings with public fields and two getters. The defaults give a horizontal row with no
 * animation, a 350 ms duration and a scale factor of 0.7.
 */
package app.indicator.model.config;

import app.indicator.anim.type.AnimationType;

/**
 * Settings of a dot indicator, shared by the controller and its animations. Sizes are in pixels.
 */
public class Config {

    public int unselectedColor;
    public int selectedColor;
    public int radius;
    public int stroke;
    // cross-axis offset of the dots' centre line: width for a horizontal row, height for a column
    public int width;
    public int height;

    // number of dots, space between two dots, and the padding before the first one
    public int count;
    public int padding;
    public int paddingLeft;
    public int paddingTop;

    public int selectedPosition;
    public int alternatePosition;
    public int lastSelectedPosition;

    /**
     * Same number as BaseAnimation.DEFAULT_DURATION, but a separate field, so changing one does
     * not change the other.
     */
    public long animationDuration = 350;
    // unselected radius = radius * scaleFactor in the scale animations
    public float scaleFactor = 0.7f;
    public boolean rtl;

    public Orientation orientation = Orientation.HORIZONTAL;
    public AnimationType animationType = AnimationType.NONE;

    public Orientation getOrientation() {
        return orientation;
    }

    public AnimationType getAnimationType() {
        return animationType;
    }
}
