/*
 * Runnable that calls the fragment's onLoadHook each time it runs.
 */
package com.ixtania.myplay.activity.ui.fragments;

class RefreshTask implements Runnable {
    final MoreVideoBucketFragment fragment;

    RefreshTask(MoreVideoBucketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.onLoadHook();
    }
}
