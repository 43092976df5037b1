package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

/**
 * A row of the podcast episode sort popup: the row becomes the selected option and the episode
 * list is sorted or filtered by its label.
 */
class SortOptionRowClickListener implements View.OnClickListener {
    final PodcastDetailFragment.EpisodeSortAdapter adapter;
    final int position;

    SortOptionRowClickListener(PodcastDetailFragment.EpisodeSortAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedIndex = position;
        adapter.applySortOption(adapter.getItem(position));
        adapter.notifyDataSetChanged();
    }
}
