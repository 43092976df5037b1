package com.ixtania.myplay.activity.ui;

import android.view.View;

/**
 * Retry button: reloads the owning playlists screen (BrowseFragment).
 */
class RetryClickListener implements View.OnClickListener {
    final BrowseFragment owner;

    RetryClickListener(BrowseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.onLoginStateChanged();
    }
}
