/*
 * A tap on this control calls the artist detail fragment's own onBackPressed, so the fragment's
 * back handling decides what happens next.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class RetryClickListener3 implements View.OnClickListener {
    final ArtistDetailFragment fragment;

    RetryClickListener3(ArtistDetailFragment artistDetailFragment) {
        this.fragment = artistDetailFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onBackPressed();
    }
}
