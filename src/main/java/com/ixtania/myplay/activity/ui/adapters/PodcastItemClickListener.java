/*
 * Click handler for a recently played podcast tile. It records analytics, then opens the tile's
 * underlying content through the shared HomeActivity with an empty list of related videos.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.ContinueListeningItem;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.AnalyticsAction;
import com.ixtania.myplay.activity.util.AnalyticsCategory;
import com.ixtania.myplay.activity.util.AnalyticsLabel;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.SourceSection;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

import java.util.ArrayList;

class PodcastItemClickListener implements View.OnClickListener {
    final ContinueListeningAdapter adapter;
    final ContinueListeningItem item;
    final int position;

    PodcastItemClickListener(ContinueListeningAdapter adapter, ContinueListeningItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The event is logged under the Album label, and the artwork tap below also reports
        // "Album".
        AnalyticsTracker.trackEvent(AnalyticsCategory.RecentlyPlayed.toString(), AnalyticsAction.TappedToOpen.toString(), AnalyticsLabel.Album.toString(), 0L);
        // The MediaItem is built as a PODCAST with the recently played source, and its screen
        // source is set to match.
        MediaItem mediaItem = new MediaItem(this.item.getContentId(), this.item.getTitle(), this.item.getTitle(), null, null, null, MediaType.PODCAST.toString(), 0, 0, this.item.getImages(), 0L, SourceSection.recently_played.toString());
        mediaItem.setScreenSource("recently_played");
        CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), "Recently Played", "Album", this.position + 1);
        // When no HomeActivity instance exists, only the analytics events are sent and nothing is
        // opened.
        if (HomeActivity.instance != null) {
            ArrayList<HomeListingContent> videos = new ArrayList<>();
            // An empty list is passed as the videos.
            HomeActivity.instance.openListingItem(this.item.getContent(), videos, this.position);
        }
    }
}
