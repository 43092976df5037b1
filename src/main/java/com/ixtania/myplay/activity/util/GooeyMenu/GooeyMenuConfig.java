package com.ixtania.myplay.activity.util.GooeyMenu;

/**
 * The settings of the radial (gooey) menu of the mini player.
 */
public final class GooeyMenuConfig {

    /** The settings of one button of the menu. */
    public static class ItemConfig {
    }

    private GooeyMenuConfig() {
    }
}
