/*
 * Clears the media details fragment's pending deep link and refreshes the host MainActivity's mini
 * player. Nothing happens when no link is set.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.text.TextUtils;

import com.ixtania.myplay.activity.ui.MainActivity;

class ClearPendingRunnable implements Runnable {
    final MediaDetailsFragment fragment;
    ClearPendingRunnable(MediaDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(this.fragment.deepLink)) {
            this.fragment.deepLink = null;
            ((MainActivity) this.fragment.getActivity()).playerBar.refreshMiniPlayer();
        }
    }
}
