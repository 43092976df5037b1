package com.ixtania.myplay.activity.ui;

/**
 * Deferred action of a failed media request, handed to openListingItem; it holds only the
 * screen.
 */
class ShowErrorTask implements MainActivity.MainActivityCallback {
    final HomeActivity activity;

    ShowErrorTask(HomeActivity activity) {
        this.activity = activity;
    }
}
