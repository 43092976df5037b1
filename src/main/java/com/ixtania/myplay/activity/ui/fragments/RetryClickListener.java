/*
 * Click handler that sends the owning fragment back by calling its onBackPressed.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final MoreArtistFragment owner;

    RetryClickListener(MoreArtistFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onBackPressed();
    }
}
