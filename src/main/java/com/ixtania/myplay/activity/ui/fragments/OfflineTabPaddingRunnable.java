/*
 * Sets the top padding of the downloads view pager to the offline tab message's height while the
 * preference says the message is shown, and to 0 otherwise. Left, right and bottom padding are
 * left as they are.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.music.songs.R;

class OfflineTabPaddingRunnable implements Runnable {
    final View view;
    final DownloadsFragment fragment;

    OfflineTabPaddingRunnable(DownloadsFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        // getHeight returns 0 until the message view has been laid out, so the padding is only
        // correct after layout.
        if (fragment.preferences.isShowOfflineTabMessage()) {
            fragment.viewPager.setPadding(fragment.viewPager.getPaddingLeft(),
                    view.findViewById(R.id.offline_tab_message).
                            getHeight(),
                    fragment.viewPager.getPaddingRight(),
                    fragment.viewPager.getPaddingBottom());
        } else {
            fragment.viewPager.setPadding(fragment.viewPager.getPaddingLeft(),
                    0,
                    fragment.viewPager.getPaddingRight(),
                    fragment.viewPager.getPaddingBottom());
        }
    }
}
