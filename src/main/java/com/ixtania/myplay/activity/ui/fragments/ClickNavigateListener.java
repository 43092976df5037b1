package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

/**
 * Click listener that forwards the click to the search fragment.
 */
class ClickNavigateListener implements View.OnClickListener {

    final SearchFragment fragment;

    ClickNavigateListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Clicks arriving after detach are dropped.
        if (fragment.getActivity() != null) {
            fragment.handleClick();
        }
    }
}
