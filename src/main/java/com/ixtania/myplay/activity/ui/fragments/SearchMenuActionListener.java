/*
 * Controls the search menu item: expanding is always allowed, and collapsing either triggers back
 * in the activity or simply collapses.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;

class SearchMenuActionListener implements MenuItemCompat.OnActionExpandListener {
    final SearchFragment owner;

    SearchMenuActionListener(SearchFragment searchFragment) {
        this.owner = searchFragment;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // With closeOnCollapse set, back is pressed and false is returned, so the menu item itself
        // is not collapsed.
        if (this.owner.closeOnCollapse) {
            this.owner.getActivity().onBackPressed();
            return false;
        }
        return true;
    }
}
