package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.music.songs.R;

/**
 * Hides the search loading indicator and shows the current page. Any exception, such as a missing
 * view, is only printed.
 */
class SearchLoadingHideRunnable implements Runnable {

    final SearchResultCallback fragment;

    SearchLoadingHideRunnable(SearchResultCallback fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            fragment.fragment.rootView.findViewById(R.id.main_search_results_loading_indicator).setVisibility(View.GONE);
            fragment.fragment.selectPage(fragment.fragment.currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
