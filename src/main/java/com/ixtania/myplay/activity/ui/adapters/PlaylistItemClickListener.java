/*
 * Click handler for a recently played playlist tile in ContinueListeningAdapter. It records
 * analytics, then either opens the user's own playlist through the adapter's menu listener or
 * builds a PLAYLIST MediaItem and asks the item listener to show its details.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.PlaylistItem;
import com.ixtania.myplay.activity.data.dao.ixtania.ContinueListeningItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.util.AnalyticsAction;
import com.ixtania.myplay.activity.util.AnalyticsCategory;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.SourceSection;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

class PlaylistItemClickListener implements View.OnClickListener {
    final ContinueListeningAdapter adapter;
    final ContinueListeningItem item;
    final int position;

    PlaylistItemClickListener(ContinueListeningAdapter adapter, ContinueListeningItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The bucket-tap event is recorded first, even when the offline check below stops the
        // action.
        AnalyticsTracker.trackEvent(AnalyticsCategory.MusicPage.toString(), AnalyticsAction.BucketTapped.toString(), SourceSection.recently_played.toString(), 0L);
        MediaItem item;
        // The user's own playlists need a connection. When offline, a message is shown and nothing
        // else happens, including the artwork analytics.
        if (this.item.getMediaType() == MediaType.MY_PLAYLIST) {
            if (!AppUtils.isOnline()) {
                AppUtils.showOfflineMessage(this.adapter.activity);
                return;
            }
            PlaylistItem playlistItem = this.item.getPlaylist();
            // Analytics positions are counted from 1, so the first tile is reported as 1.
            CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), "Recently Played", "Playlist", this.position + 1);
            // This path uses the adapter's menuListener, and the other path uses itemListener, so
            // both must be set for their tile types.
            this.adapter.menuListener.onItemTertiaryAction(playlistItem, this.position);
            return;
        }
        // The title is passed in two argument slots and the media type is fixed to PLAYLIST. The
        // playlist details are attached next, because the constructor does not take them.
        item = new MediaItem(this.item.getContentId(), this.item.getTitle(), this.item.getTitle(), null, null, null, MediaType.PLAYLIST.toString(), 0, 0, this.item.getImages(), 0L, SourceSection.recently_played.toString());
        item.setPlaylistDetails(this.item.getPlaylistDetails());
        item.setScreenSource("recently_played");
        CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), "Recently Played", "Playlist", this.position + 1);
        this.adapter.itemListener.onMediaItemOptionShowDetailsSelected(item, this.position);
    }
}
