package com.ixtania.myplay.activity.ui;

import android.view.View;

/**
 * Retry button: calls reload() on the owning PlaylistsFragment.
 */
class RetryClickListener implements View.OnClickListener {
    final PlaylistsFragment owner;

    RetryClickListener(PlaylistsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.reload();
    }
}
