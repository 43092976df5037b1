/*
 * Toolbar menu listener that looks up the view in the downloads fragment's root whose id matches
 * the menu item's id. It passes that view, possibly null, to applyViewToTab.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

/**
 * Click listener for the downloads tab menu items.
 */
class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {

    final DownloadsFragment fragment;

    MenuItemClickListener(DownloadsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        View menuView = fragment.rootView.findViewById(menuItem.getItemId());
        fragment.applyViewToTab(menuView);
        // Returning false reports the click as not consumed.
        return false;
    }
}
