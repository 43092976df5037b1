/*
 * Routes a click to the owning downloads fragment's back handling, so it acts like the back
 * button.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class OwnerActionClickListener implements View.OnClickListener {
    final DownloadsFragment owner;

    OwnerActionClickListener(DownloadsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onBackPressed();
    }
}
