package com.ixtania.myplay.activity.ui.fragments;

import android.text.TextUtils;

import com.ixtania.myplay.activity.ui.MainActivity;

class ClearPendingRunnable2 implements Runnable {

    final WaitForPlayerRunnable fragment;

    ClearPendingRunnable2(WaitForPlayerRunnable fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Only runs when a play action is still pending. It clears that action before asking the
        // player bar to refresh.
        if (!TextUtils.isEmpty(fragment.fragment.deepLink)) {
            fragment.fragment.deepLink = null;
            ((MainActivity) fragment.fragment.getActivity()).playerBar.refreshMiniPlayer();
        }
    }
}
