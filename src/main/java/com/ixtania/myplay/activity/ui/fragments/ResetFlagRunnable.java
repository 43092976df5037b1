/*
 * Runnable that sets the search fragment's searchPending flag back to false each time it runs.
 */
package com.ixtania.myplay.activity.ui.fragments;

class ResetFlagRunnable implements Runnable {
    final SearchFragment fragment;

    ResetFlagRunnable(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.searchPending = false;
    }
}
