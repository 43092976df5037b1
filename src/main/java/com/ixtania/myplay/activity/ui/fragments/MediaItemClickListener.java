/*
 * Click listener for a podcast episode adapter row. It logs an artwork tap under "You may also
 * like" and opens the item's podcast detail through the shared HomeActivity instance.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

class MediaItemClickListener implements View.OnClickListener {
    final PodcastDetailFragment.EpisodeAdapter parent;
    final int position;
    final MediaItem item;

    MediaItemClickListener(PodcastDetailFragment.EpisodeAdapter episodeAdapter, int position, MediaItem mediaItem) {
        this.parent = episodeAdapter;
        this.position = position;
        this.item = mediaItem;
    }

    @Override
    public void onClick(View v) {
        // With no HomeActivity instance, the tap does nothing at all, not even the analytics
        // event.
        if (HomeActivity.instance != null) {
            // The position is reported counting from the end, so with 5 similar items position 0
            // is sent as 5 and position 4 as 1.
            CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), "You may also like", "Podcast", this.parent.fragment.similarItems.size() - this.position);
            HomeActivity.instance.showPodcastDetail(this.item, false);
        }
    }
}
