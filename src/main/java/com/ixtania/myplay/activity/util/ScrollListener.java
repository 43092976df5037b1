package com.ixtania.myplay.activity.util;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the distance a list has scrolled from its top and hands it on after each move.
 */
public abstract class ScrollListener extends RecyclerView.OnScrollListener {

    private int scrolledY = 0;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        scrolledY = Math.max(0, scrolledY + dy);
        onScrollChanged(scrolledY);
    }

    public int getScrolledY() {
        return scrolledY;
    }

    /** Distance in pixels the list now stands below its top. */
    public abstract void onScrollChanged(int scrolledY);
}
