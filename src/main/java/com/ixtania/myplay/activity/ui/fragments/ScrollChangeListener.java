package com.ixtania.myplay.activity.ui.fragments;

import androidx.core.widget.NestedScrollView;

/**
 * ignoreScroll is checked first and overrides tracking. Scroll changes are handled only while
 * scrollTrackingEnabled is set.
 */
class ScrollChangeListener implements NestedScrollView.OnScrollChangeListener {
    final LyricsFragment fragment;
    ScrollChangeListener(LyricsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        LyricsFragment fragment = this.fragment;
        if (fragment.ignoreScroll) {
            return;
        }
        if (fragment.scrollTrackingEnabled) {
            this.fragment.handleManualScroll();
            this.fragment.updateScrollState();
        }
    }
}
