/*
 * On each edit of the search box, cancels any pending search task and builds a new one from the
 * trimmed text and the current display lists. It does not start the task itself; it reposts
 * refreshRunnable 100 ms later, so a burst of typing results in one delayed run.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final AbstractDownloadsFragment fragment;

    SearchTextWatcher(AbstractDownloadsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // we cancel the pending task
        if (fragment.searchTask != null) {
            // cancel(true) also interrupts the task if it is already running in the background.
            if(!fragment.searchTask.isCancelled())
                fragment.searchTask.cancel(true);
            fragment.searchTask = null;
        }

        String text = fragment.searchBox.getText().toString().trim();
        fragment.searchText = fragment.searchBox.getText().toString().trim();
        // SearchTask is an inner class, so it is built through the fragment instance.
        fragment.searchTask = fragment.new SearchTask(text, fragment.displayItems, fragment.displaySets);
        // Removing the earlier post first means only the last keystroke's post remains, e.g. three
        // keys 50 ms apart lead to one run 100 ms after the third.
        fragment.handler.removeCallbacks(fragment.refreshRunnable);
        fragment.handler.postDelayed(fragment.refreshRunnable, 100);
    }
}
