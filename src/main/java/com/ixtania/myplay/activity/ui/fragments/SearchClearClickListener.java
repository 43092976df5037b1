/*
 * Clears the search fragment's query and runs its search with an empty query and an empty second
 * argument.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class SearchClearClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    SearchClearClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.searchQuery = "";
        this.fragment.search(this.fragment.searchQuery, "");
    }
}
