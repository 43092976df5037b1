/*
 * Hides the search loading indicator, then reselects currentPage on the search fragment.
 * Exceptions, for example a null rootView, are printed.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.music.songs.R;

class SearchLoadingHideRunnable implements Runnable {

    final SearchResultCallback callback;

    SearchLoadingHideRunnable(SearchResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            callback.fragment.rootView.findViewById(R.id.main_search_results_loading_indicator).setVisibility(View.GONE);
            callback.fragment.selectPage(callback.fragment.currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
