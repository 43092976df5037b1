/*
 * Click handler for one row of the episode sort popup; it applies the chosen sort and then
 * dismisses the popup in every case.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class SortOptionClickListener implements View.OnClickListener {
    final PodcastDetailFragment.EpisodeSortAdapter adapter;

    final int index;

    SortOptionClickListener(PodcastDetailFragment.EpisodeSortAdapter episodeSortAdapter, int index) {
        adapter = episodeSortAdapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Index 1 toggles the order between ascending and descending, keeping the flags of the
        // adapter and the fragment in step.
        if (index == 1) {
            if (adapter.fragment.descending) {
                adapter.descendingFlag = false;
                adapter.fragment.descending = false;
                adapter.applySortOption("ascending");
            } else {
                adapter.descendingFlag = true;
                adapter.fragment.descending = true;
                adapter.applySortOption("descending");
            }
        } else {
            // Any other index records the selection in both the fragment and the adapter, then
            // applies that row's item as the sort option.
            adapter.fragment.selectedSortIndex = index;
            adapter.selectedIndex = index;
            adapter.applySortOption(adapter.getItem(index));
        }
        adapter.fragment.sortPopup.dismiss();
    }
}
