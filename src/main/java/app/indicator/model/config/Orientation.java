/*
 * HORIZONTAL is the default in Config; these two values are the only axes there are.
 */
package app.indicator.model.config;

/**
 * The axis the dots are laid out on.
 */
public enum Orientation {
    HORIZONTAL,
    VERTICAL
}
