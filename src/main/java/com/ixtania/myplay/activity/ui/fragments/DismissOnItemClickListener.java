/*
 * Closes the podcast detail fragment's sort popup whenever any row in it is tapped, ignoring which
 * position or id was chosen.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

class DismissOnItemClickListener implements AdapterView.OnItemClickListener {
    final PodcastDetailFragment owner;

    DismissOnItemClickListener(PodcastDetailFragment podcastDetailFragment) {
        this.owner = podcastDetailFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        owner.sortPopup.dismiss();
    }
}
