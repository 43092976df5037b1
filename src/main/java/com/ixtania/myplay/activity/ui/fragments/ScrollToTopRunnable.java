package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.util.AppLogger;

/**
 * Scrolls the owner's content to the bottom, then notifies the owner.
 */
class ScrollToTopRunnable implements Runnable {
    final LanguageFragment owner;

    ScrollToTopRunnable(LanguageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // A scroll failure is logged, and onScrollFinished still runs.
            owner.scrollView.fullScroll(View.FOCUS_DOWN);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        owner.onScrollFinished();
    }
}
