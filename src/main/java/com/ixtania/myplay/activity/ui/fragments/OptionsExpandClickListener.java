/*
 * On click, rebuilds the options fragment's menu into its stored optionsMenu with a null inflater,
 * then expands the search view.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class OptionsExpandClickListener implements View.OnClickListener {
    final OptionsFragment fragment;

    OptionsExpandClickListener(OptionsFragment parent) {
        fragment = parent;
    }

    @Override
    public void onClick(View v) {
        fragment.onCreateOptionsMenu(fragment.optionsMenu, null);
        fragment.expandSearchView();
    }
}
