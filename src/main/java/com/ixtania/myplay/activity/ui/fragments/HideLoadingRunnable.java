/*
 * Hides the search results loading indicator in the options fragment's root view, then reselects
 * the fragment's current page. Any exception, such as from a null root view, is printed rather
 * than thrown.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.music.songs.R;

class HideLoadingRunnable implements Runnable {
    final OptionsFragment fragment;
    HideLoadingRunnable(OptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            this.fragment.rootView.findViewById(R.id.main_search_results_loading_indicator).setVisibility(View.GONE);
            this.fragment.selectPage(this.fragment.currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
