/*
 * Runnable that keeps the home feed list's left, top and right padding and replaces its bottom
 * padding with the value from AppUtils.getBottomPadding for the fragment's context.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.util.AppUtils;

class PaddingUpdateRunnable implements Runnable {
  final HomeContentFragment fragment ;

PaddingUpdateRunnable(HomeContentFragment homeContentFragment) {
this.fragment=homeContentFragment;
}

public void run() {
    // Does nothing when the fragment's recyclerView has not been created or has been cleared.
    if (this.fragment.recyclerView != null) {
        this.fragment.recyclerView.setPadding(this.fragment.recyclerView.getPaddingLeft(), this.fragment.recyclerView.getPaddingTop(), this.fragment.recyclerView.getPaddingRight(), AppUtils.getBottomPadding(this.fragment.getContext()));
    }
}
}
