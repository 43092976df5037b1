/*
 * RecyclerView scroll listener for the search results that reacts only to the start of a user
 * drag, and then hides the soft keyboard from whichever view has focus.
 */
package com.ixtania.myplay.activity.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

/** The user starts dragging the search results: the keyboard gives way to the list. */
class ScrollStateListener extends RecyclerView.OnScrollListener {
    final SearchResultsFragment fragment;

    ScrollStateListener(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        Activity activity = fragment.getActivity();
        // Settling and idle states are ignored, as is a fragment no longer attached to an
        // activity.
        if (newState != RecyclerView.SCROLL_STATE_DRAGGING || activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
