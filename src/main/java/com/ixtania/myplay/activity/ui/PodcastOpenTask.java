/*
 * Opens a podcast on HomeActivity from a deep link content id. With a podcast_title extra in the
 * launch intent, it fetches the media's details and lets PodcastDetailsCallback play the podcast.
 * Without that extra, it shows the podcast detail screen for an item typed PODCAST with type id
 * 109.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.util.SourceSection;

class PodcastOpenTask implements Runnable {
    final long contentId;
    final HomeActivity activity;

    PodcastOpenTask(HomeActivity homeActivity, long contentId) {
        this.activity = homeActivity;
        this.contentId = contentId;
    }

    @Override
    public void run() {
        if (this.activity.getIntent().hasExtra("podcast_title")) {
            // Here the item is typed MUSIC and carries only the id, and the callback builds the
            // playable item from the reply.
            DataManager.getInstance(this.activity.getApplicationContext()).fetchMediaActions(new MediaItem(this.contentId, "", "", "", "", "", MediaContentType.MUSIC.toString(), 0, 0L, SourceSection.ad_deeplink.toString()), new PodcastDetailsCallback(this));
            return;
        }
        try {
            MediaItem item = new MediaItem(this.contentId, "", "", "", "", "", MediaContentType.PODCAST.toString(), 0, 0L, SourceSection.ad_deeplink.toString());
            item.setMediaContentType(MediaContentType.PODCAST);
            item.setTypeId("109");
            this.activity.showPodcastDetail(item, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
