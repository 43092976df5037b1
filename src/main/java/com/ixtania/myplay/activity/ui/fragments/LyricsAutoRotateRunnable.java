package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.util.AppLogger;

/**
 * Turns the pager to the lyrics page (index 0) when the pager has one; posted 6 s after the pager
 * is built and cancelled by disableLyricsAutoRotate.
 */
class LyricsAutoRotateRunnable implements Runnable {
    final FullMusicPlayerFragment fragment;

    LyricsAutoRotateRunnable(FullMusicPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            if (fragment.viewPager != null && fragment.pagerAdapter != null
                    && fragment.pagerAdapter.isPageOfType(0, FullMusicPlayerFragment.MODE_PLAYLIST)) {
                fragment.isLyricsAutoRotate = true;
                fragment.viewPager.setCurrentItem(0, true);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
