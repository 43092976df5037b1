/*
 * Pauses image loading while a RecyclerView scrolls and resumes it once scrolling stops. It then
 * refreshes the held adapter so the visible rows are bound again.
 */
package com.ixtania.myplay.activity.ui.fragments;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.myplay.activity.util.ImageLoader;

class ScrollStateListener extends RecyclerView.OnScrollListener {
    final GridSectionAdapter songListFragment;

    ScrollStateListener(GridSectionAdapter songListFragment) {
        this.songListFragment = songListFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only SCROLL_STATE_IDLE resumes loading; both dragging and settling fall through to
        // pausing.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            ImageLoader.getInstance(this.songListFragment.getActivity()).resumeRequests();
            try {
                // A null adapter is skipped. Errors from the notify are printed, not rethrown.
                if (this.songListFragment.adapter != null) {
                    this.songListFragment.adapter.notifyDataSetChanged();
                    return;
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // Loading is paused on every non-idle state change, so loads wait until the list comes to
        // rest.
        ImageLoader.getInstance(this.songListFragment.getActivity()).pauseRequests();
    }
}
