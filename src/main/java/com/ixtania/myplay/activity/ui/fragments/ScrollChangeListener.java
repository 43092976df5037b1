package com.ixtania.myplay.activity.ui.fragments;

import androidx.core.widget.NestedScrollView;

/**
 * lyricsDisabled is checked first and overrides tracking. Scroll changes are handled only while
 * userScrolling is set.
 */
class ScrollChangeListener implements NestedScrollView.OnScrollChangeListener {
    final LyricsFragment fragment;
    ScrollChangeListener(LyricsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        LyricsFragment fragment = this.fragment;
        if (fragment.lyricsDisabled) {
            return;
        }
        if (fragment.userScrolling) {
            this.fragment.showTimeText();
            this.fragment.startScrollRun();
        }
    }
}
