/*
 * Click listener that hands every clicked view, unchanged, to the owning MediaDetailsFragment's
 * handleViewClick method.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class ForwardingClickListener implements View.OnClickListener {

    final MediaDetailsFragment owner;

    ForwardingClickListener(MediaDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.handleViewClick(v);
    }
}
