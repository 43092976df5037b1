package com.ixtania.myplay.activity.ui.fragments;

import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;

class SearchCollapseListener implements MenuItemCompat.OnActionExpandListener {
    final SearchFragment fragment;

    SearchCollapseListener(SearchFragment parent) {
        fragment = parent;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    /**
     * If closeOnCollapse is set and the collapse was not already handled, the fragment finishes
     * and the collapse is refused. Otherwise collapseHandled is reset for next time and the
     * collapse goes ahead.
     */
    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        if (fragment.closeOnCollapse && !fragment.collapseHandled) {
            fragment.finish();
            return false;
        } else {
            fragment.collapseHandled = false;
            return true;
        }
    }
}
