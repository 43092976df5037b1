/*
 * Adapts RefreshListener to the grid section adapter: each refresh() call runs refreshData on the
 * adapter it holds.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.ui.listeners.RefreshListener;

/**
 * Refresh callback for the grid section adapter.
 */
class RefreshCallback implements RefreshListener {

    final GridSectionAdapter fragment;

    RefreshCallback(GridSectionAdapter fragment) {
        this.fragment = fragment;
    }

    @Override
    public void refresh() {
        fragment.refreshData();
    }
}
