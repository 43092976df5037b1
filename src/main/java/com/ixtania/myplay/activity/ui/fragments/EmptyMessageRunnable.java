package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter4;

/**
 * Runs on the UI thread when the on-device list is empty: the list shows a message adapter with
 * the given text instead of items.
 */
class EmptyMessageRunnable implements Runnable {
    final DownloadsBaseFragment fragment;
    final String message;

    EmptyMessageRunnable(DownloadsBaseFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null || fragment.recyclerView == null) {
            return;
        }
        HomeListingAdapter4 messageAdapter = new HomeListingAdapter4(fragment.getActivity(), message, fragment.sortListener);
        messageAdapter.setViewMode(fragment.listType);
        fragment.recyclerView.setAdapter(messageAdapter);
    }
}
