/*
 * Names the animation kinds an indicator can play on a selection change; NONE is the default that
 * Config starts with.
 */
package app.indicator.anim.type;

/**
 * Animation of a selection change. AnimationManager switches on the ordinal, so the order here is
 * the order of its cases.
 */
public enum AnimationType {
    NONE,
    COLOR,
    SCALE,
    WORM,
    SLIDE,
    FILL,
    THIN_WORM,
    DROP,
    SWAP,
    SCALE_DOWN
}
