package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.ContinueListeningItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaCategoryType;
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

/**
 * Opens a recently played radio row as a media category.
 */
class RadioItemClickListener implements View.OnClickListener {
    final ContinueListeningAdapter adapter;
    final ContinueListeningItem item;
    final int position;

    RadioItemClickListener(ContinueListeningAdapter adapter, ContinueListeningItem item, int i) {
        this.adapter = adapter;
        this.item = item;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.trackEvent(AnalyticsCategory.RecentlyPlayed.toString(), AnalyticsAction.TappedToOpen.toString(), AnalyticsLabel.Radio.toString(), 0L);
        MediaCategoryType mediaCategoryType = MediaCategoryType.LIVE_STATIONS;
        String gaCategory = "Radio";
        // Artist radio opens the top artists category and reports "Artist". Everything else opens
        // live stations and reports "Radio".
        if (this.item.getMediaType() == MediaType.ARTIST || this.item.getMediaType() == MediaType.ARTIST_OLD) {
            mediaCategoryType = MediaCategoryType.TOP_ARTISTS_RADIO;
            gaCategory = "Artist";
        }
        // Keeps the item's own media type, unlike the podcast and playlist listeners, which set a
        // fixed one.
        MediaItem mediaItem = new MediaItem(this.item.getContentId(), this.item.getTitle(), this.item.getTitle(), null, null, null, this.item.getMediaType().toString(), 0, 0, this.item.getImageUrl(), 0L, SourceSection.recently_played.toString());
        mediaItem.setScreenSource("recently_played");
        // The adapter's activity must be a HomeActivity, because it is cast directly to open the
        // category.
        CommonAnalytics.trackItemClick(ScreenTracker.getCurrentScreen(), "Recently Played", gaCategory, this.position + 1);
        ((HomeActivity) this.adapter.activity).openMediaCategory(mediaItem, mediaCategoryType);
    }
}
