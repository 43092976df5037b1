/*
 * Re-enables the given view when a DropDownMenu reports that it was dismissed, so that view
 * responds to taps again after the menu closes.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.util.DropDownMenu;

class DismissEnableListener2 implements DropDownMenu.OnDismissListener {
    final OptionsFragment.SearchResultFragment.SearchResultsAdapter.SearchResultViewHolder holder;
    final View view;

    DismissEnableListener2(OptionsFragment.SearchResultFragment.SearchResultsAdapter.SearchResultViewHolder viewHolder, View view) {
        this.holder = viewHolder;
        this.view = view;
    }

    @Override
    public void onDismiss() {
        this.view.setEnabled(true);
    }
}
