package com.ixtania.myplay.activity.ui.fragments;

/**
 * Posted by scheduleRefresh: rebuilds the drawer menu from the current menu response.
 */
class LeftMenuRefreshTask implements Runnable {
    final LeftMenuFragment fragment;

    LeftMenuRefreshTask(LeftMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshMenu();
    }
}
