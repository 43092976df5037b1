/*
 * Runs the search fragment's no-results path. It shows the no-results dialog for the shared
 * OptionsFragment.currentQuery, then hides the loading indicator. If the dialog call throws, the
 * indicator stays visible and the exception is only printed.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.music.songs.R;

class HideLoadingRunnable2 implements Runnable {

    final SearchResultCallback fragment;

    HideLoadingRunnable2(SearchResultCallback fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            fragment.fragment.showNoResultsDialog(OptionsFragment.currentQuery, false);
            fragment.fragment.rootView.findViewById(R.id.main_search_results_loading_indicator).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
