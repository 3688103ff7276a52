/*
 * Holds one frame of an indicator animation as int fields, keyed by the property-name constants.
 * BaseAnimation's update listener calls set once per integer holder on each frame and then passes
 * on this same object, so readers see fields that change between frames rather than a snapshot.
 * set matches names exactly, so holders must be created with these same constants.
 */
package app.indicator.anim.value;

/**
 * The current frame of an indicator animation. Each field is filled from the animated property of
 * the same name; the fields a type does not animate keep their last value. "Reverse" fields belong
 * to the dot that becomes selected, the others to the dot that loses the selection.
 */
public class AnimationValue {

    public static final String COLOR = "ANIMATION_COLOR";
    public static final String COLOR_REVERSE = "ANIMATION_COLOR_REVERSE";
    public static final String RADIUS = "ANIMATION_RADIUS";
    public static final String RADIUS_REVERSE = "ANIMATION_RADIUS_REVERSE";
    public static final String STROKE = "ANIMATION_STROKE";
    public static final String STROKE_REVERSE = "ANIMATION_STROKE_REVERSE";
    public static final String COORDINATE = "ANIMATION_COORDINATE";
    public static final String COORDINATE_REVERSE = "ANIMATION_COORDINATE_REVERSE";
    public static final String RECT_START = "ANIMATION_RECT_START";
    public static final String RECT_END = "ANIMATION_RECT_END";
    public static final String WIDTH = "ANIMATION_WIDTH";
    public static final String HEIGHT = "ANIMATION_HEIGHT";

    /**
     * color and colorReverse hold packed ARGB ints produced by ArgbEvaluator.
     */
    public int color, colorReverse;
    public int radius, radiusReverse;
    public int stroke, strokeReverse;
    public int coordinate, coordinateReverse;
    /**
     * rectStart and rectEnd are the worm's edge coordinates; width and height are filled by the
     * drop parts and by the thin worm's HEIGHT holder.
     */
    public int rectStart, rectEnd;
    public int width, height;

    /**
     * Stores value under the field named by property; unknown names are ignored.
     */
    public void set(String property, int value) {
        // A string switch matches exact names, so a name that differs in case or spacing falls to
        // default and its value is dropped.
        switch (property) {
            case COLOR: color = value; break;
            case COLOR_REVERSE: colorReverse = value; break;
            case RADIUS: radius = value; break;
            case RADIUS_REVERSE: radiusReverse = value; break;
            case STROKE: stroke = value; break;
            case STROKE_REVERSE: strokeReverse = value; break;
            case COORDINATE: coordinate = value; break;
            case COORDINATE_REVERSE: coordinateReverse = value; break;
            case RECT_START: rectStart = value; break;
            case RECT_END: rectEnd = value; break;
            case WIDTH: width = value; break;
            case HEIGHT: height = value; break;
            default: break;
        }
    }
}
