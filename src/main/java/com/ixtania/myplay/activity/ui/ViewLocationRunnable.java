/*
 * Records the screen position of an anchor view on HomeActivity and then hides it. Example: an
 * anchor at (100, 400) sized 60×40 sets anchorCenterX to 130 and touchStartY to 420. touchOffsetX
 * takes the sibling's left edge relative to its parent, and INVISIBLE keeps the anchor's layout
 * space.
 */
package com.ixtania.myplay.activity.ui;

import android.view.View;

class ViewLocationRunnable implements Runnable {
    final HomeActivity activity;
    final View anchorView;
    final View siblingView;
    ViewLocationRunnable(HomeActivity activity, View anchorView, View siblingView) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.siblingView = siblingView;
    }

    @Override
    public void run() {
        int[] location = new int[2];
        this.anchorView.getLocationOnScreen(location);
        this.activity.anchorCenterX = location[0] + this.anchorView.getWidth() / 2;
        this.activity.touchStartY = location[1] + this.anchorView.getHeight() / 2;
        this.activity.touchOffsetX = this.siblingView.getLeft();
        this.anchorView.setVisibility(View.INVISIBLE);
    }
}
