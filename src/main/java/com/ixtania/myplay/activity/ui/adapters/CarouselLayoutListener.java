package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Spotlight pager of HomeListingAdapter7: after each layout the cards are scaled by their distance
 * from the centre, the centred card at full size and its neighbours down to 90%.
 */
class CarouselLayoutListener implements View.OnLayoutChangeListener {
    final HomeListingAdapter7 owner;

    CarouselLayoutListener(HomeListingAdapter7 owner) {
        this.owner = owner;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (!(v instanceof ViewGroup)) {
            return;
        }
        ViewGroup pager = (ViewGroup) v;
        float center = pager.getWidth() / 2f;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getWidth() == 0) {
                continue;
            }
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            float fraction = Math.min(1f, Math.abs(childCenter - center) / child.getWidth());
            float scale = 1f - 0.1f * fraction;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
