package com.ixtania.myplay.activity.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The search box of the on-device list: each change cancels the pending filter, prepares a new
 * one over all items and posts its start 100 ms later, so fast typing filters once.
 */
class FilterTextWatcher implements TextWatcher {
    final DownloadsBaseFragment fragment;

    FilterTextWatcher(DownloadsBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (fragment.filterTask != null) {
            if (!fragment.filterTask.isCancelled()) {
                fragment.filterTask.cancel(true);
            }
            fragment.filterTask = null;
        }
        fragment.searchQuery = fragment.searchEdit.getText().toString().trim();
        fragment.filterTask = fragment.new FilterMediaTask(fragment.searchQuery, fragment.allItems, null);
        fragment.handler.removeCallbacks(fragment.refreshRunnable);
        fragment.handler.postDelayed(fragment.refreshRunnable, 100);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
