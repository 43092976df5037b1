/*
 * Touch handler for the lyrics scroll view, ignored when lyrics are disabled.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {

    final LyricsFragment fragment;

    ScrollTouchListener(LyricsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!fragment.lyricsDisabled) {
            int action = event.getAction();

            // No break statements: DOWN and MOVE fall through to UP, so startScrollRun runs for
            // all three. Any other action does nothing.
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_DOWN:
                    fragment.showPlayOptionIfScrolling();
                    fragment.userScrolling = true;
                    // The time text appears only once the view has scrolled below its top.
                    if (fragment.scrollView.getScrollY() > 0) {
                        fragment.showTimeText();
                    }
                case MotionEvent.ACTION_UP:
                    fragment.startScrollRun();
            }
        }
        // Returning false leaves the event to the scroll view, so scrolling still works.
        return false;
    }
}
