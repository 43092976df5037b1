package com.ixtania.myplay.activity.util.itemtouch;

/**
 * A list row that shows when it is picked up for a drag or swipe and when it is let go.
 */
public interface ItemTouchCallback {

    /** The row was picked up. */
    void onItemSelected();

    /** The row was let go. */
    void onItemClear();
}
