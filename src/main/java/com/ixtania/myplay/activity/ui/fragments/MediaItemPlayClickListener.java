/*
 * Opens the podcast detail of one media item through the shared HomeActivity instance when
 * clicked. With no instance the click is ignored, and unlike MediaItemClickListener no analytics
 * event is sent.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.ui.HomeActivity;

class MediaItemPlayClickListener implements View.OnClickListener {
    final PodcastDetailFragment.EpisodeAdapter parent;
    final MediaItem mediaItem;

    MediaItemPlayClickListener(PodcastDetailFragment.EpisodeAdapter episodeAdapter, MediaItem mediaItem) {
        this.parent = episodeAdapter;
        this.mediaItem = mediaItem;
    }

    @Override
    public void onClick(View v) {
        if (HomeActivity.instance != null) {
            HomeActivity.instance.showPodcastDetail(this.mediaItem, false);
        }
    }
}
