package com.ixtania.myplay.activity.ui.fragments;

/**
 * Shows the player page of the pager once the adapter is attached.
 */
class SelectPageRunnable implements Runnable {
    final FullMusicPlayerFragment fragment;

    SelectPageRunnable(FullMusicPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.viewPager != null && fragment.pagerAdapter != null) {
            fragment.viewPager.setCurrentItem(fragment.pagerAdapter.getQueuePageIndex(), false);
        }
    }
}
