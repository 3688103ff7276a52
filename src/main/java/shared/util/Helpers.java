/*
 * Finds a dot's centre by walking the dots from the first. Each dot adds its half-width, each dot
 * before the target also adds its other half and the gap, and the axis's start padding is added at
 * the end.
 */
package shared.util;

import app.indicator.model.config.Config;
import app.indicator.model.config.Orientation;

public class Helpers {

    /**
     * Pixel position of the centre of dot position along the indicator's axis: x for a horizontal
     * row, y for a vertical one. Each dot takes radius + stroke / 2 on each side, with padding between
     * two dots. A position past the last dot gives the end of the row.
     */
    public static int getCoordinate(Config config, int position) {
        int coordinate = 0;
        for (int i = 0; i < config.count; i++) {
            // Example: radius 6, stroke 2, padding 8 and position 1. Dot 0 adds 7 and then 15, dot
            // 1 adds 7, giving 29 plus the start padding. stroke / 2 is integer division, so a
            // stroke of 3 adds 1.
            coordinate += config.radius + config.stroke / 2;
            if (i == position) {
                break;
            }
            coordinate += config.radius + config.padding + config.stroke / 2;
        }
        if (config.getOrientation() == Orientation.HORIZONTAL) {
            return coordinate + config.paddingLeft;
        }
        return coordinate + config.paddingTop;
    }
}
