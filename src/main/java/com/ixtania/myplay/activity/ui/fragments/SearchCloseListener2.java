/*
 * Returning true from onClose marks the close as handled, so SearchView skips its default clearing
 * and collapsing.
 */
package com.ixtania.myplay.activity.ui.fragments;

import androidx.appcompat.widget.SearchView;

class SearchCloseListener2 implements SearchView.OnCloseListener {
    final SearchFragment fragment;

    SearchCloseListener2(SearchFragment mainSearchFragment) {
        fragment = mainSearchFragment;
    }

    @Override
    public boolean onClose() {
        return true;
    }
}
