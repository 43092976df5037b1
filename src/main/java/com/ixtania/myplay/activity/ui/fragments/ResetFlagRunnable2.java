/*
 * Sets the search fragment's searchPending flag back to false when run, and does nothing else.
 */
package com.ixtania.myplay.activity.ui.fragments;

class ResetFlagRunnable2 implements Runnable {
    final SearchFragment fragment;

    ResetFlagRunnable2(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.searchPending = false;
    }
}
