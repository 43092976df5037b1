package com.ixtania.myplay.activity.util.GooeyMenu;

/**
 * Reads the direction of a swipe on the mini player from where it started to where the finger
 * is now. Only upward swipes mean something to the radial menu: straight up, or up and to the
 * left or right.
 */
public final class Gesture {

    /** The upward directions of the radial menu. */
    public enum Direction {
        up, up_left, up_right
    }

    /** Within this angle (degrees) of the vertical, a swipe counts as straight up. */
    private static final double UP_CONE_DEGREES = 30.0;

    private Gesture() {
    }

    /**
     * The direction from (startX, startY) to (x, y) in screen coordinates (y grows downward), or
     * null when the finger has not moved upward.
     */
    public static Direction detect(float startX, float startY, float x, float y) {
        float rise = startY - y;
        float dx = x - startX;
        if (rise <= 0) {
            return null;
        }
        double fromVertical = Math.toDegrees(Math.atan2(Math.abs(dx), rise));
        if (fromVertical <= UP_CONE_DEGREES) {
            return Direction.up;
        }
        return dx < 0 ? Direction.up_left : Direction.up_right;
    }
}
