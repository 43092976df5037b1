/*
 * Opens album details for a recently played row in ContinueListeningAdapter. It logs a Recently
 * Played event, builds an album MediaItem from the row's id, title and images, records the artwork
 * tap, and passes the item to the adapter's itemListener.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.ContinueListeningItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.util.AnalyticsAction;
import com.ixtania.myplay.activity.util.AnalyticsCategory;
import com.ixtania.myplay.activity.util.AnalyticsLabel;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.SourceSection;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

class RecentAlbumClickListener implements View.OnClickListener {
    final ContinueListeningAdapter owner;
    final ContinueListeningItem item;
    final int position;

    RecentAlbumClickListener(ContinueListeningAdapter adapter, ContinueListeningItem item, int position) {
        this.owner = adapter;
        this.item = item;
        this.position = position;
    }

    public void onClick(View v) {
        AnalyticsTracker.trackEvent(AnalyticsCategory.RecentlyPlayed.toString(), AnalyticsAction.TappedToOpen.toString(), AnalyticsLabel.Album.toString(), 0L);
        // The media type is forced to ALBUM whatever the row's own type is; the title fills both
        // title slots and the source is recently_played.
        MediaItem albumItem = new MediaItem(this.item.getContentId(), this.item.getTitle(), this.item.getTitle(), null, null, null, MediaType.ALBUM.toString(), 0, 0, this.item.getImages(), 0L, SourceSection.recently_played.toString());
        albumItem.setScreenSource("recently_played");
        CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), "Recently Played", "Album", this.position + 1);
        // itemListener is called without a null check, so it must be set before any tap; the
        // position is passed on unchanged, not 1-based.
        this.owner.itemListener.onMediaItemOptionShowDetailsSelected(albumItem, this.position);
    }
}
