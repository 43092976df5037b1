package com.ixtania.myplay.activity.util.GooeyMenu;

/**
 * The animation of the radial (gooey) menu of the mini player.
 */
public final class GooeyMenuAnimator {

    /** Where the menu's open/close animation stands. */
    public enum AnimationState {
        COLLAPSED, EXPANDING, EXPANDED, COLLAPSING
    }

    private GooeyMenuAnimator() {
    }
}
