/*
 * Serves two adapters through two constructors; each leaves the other adapter's fields null, and
 * onClick branches on which one is set. The HomeListingAdapter3 path logs an artwork tap under the
 * content title and hands the content to the owner's listener. The ContinueListeningAdapter path
 * records a Recently Played event, builds a MediaItem from the row and opens it through the
 * adapter's activity.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.ContinueListeningItem;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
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
 * Opens a radio item from HomeListingAdapter3. With no listener set, neither analytics nor
 * navigation happens.
 *
 * From ContinueListeningAdapter it opens a recently played radio row as a media category.
 */
class RadioItemClickListener implements View.OnClickListener {
    /**
     * Exactly one of owner/content or adapter/item is non-null, depending on the constructor used.
     */
    final HomeListingAdapter3 owner;
    final HomeListingContent content;
    final ContinueListeningAdapter adapter;
    final ContinueListeningItem item;
    final int position;

    RadioItemClickListener(HomeListingAdapter3 adapter, HomeListingContent content, int position) {
        this.owner = adapter;
        this.content = content;
        this.adapter = null;
        this.item = null;
        this.position = position;
    }

    RadioItemClickListener(ContinueListeningAdapter adapter, ContinueListeningItem item, int position) {
        this.owner = null;
        this.content = null;
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A null adapter means the HomeListingAdapter3 constructor was used; the early return
        // keeps that path out of the recently-played code below.
        if (this.adapter == null) {
            if (this.owner.listener != null) {
                CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), this.content.getTitle(), "Radio", this.position + 1);
                this.owner.listener.openListingItem(this.content);
            }
            return;
        }
        AnalyticsTracker.trackEvent(AnalyticsCategory.RecentlyPlayed.toString(), AnalyticsAction.TappedToOpen.toString(), AnalyticsLabel.Radio.toString(), 0L);
        // Defaults to live stations; only artist media types, old or current, switch to the artist
        // radio category and the "Artist" analytics label.
        MediaCategoryType mediaCategoryType = MediaCategoryType.LIVE_STATIONS;
        String gaCategory = "Radio";
        if (this.item.getMediaType() == MediaType.ARTIST || this.item.getMediaType() == MediaType.ARTIST_OLD) {
            mediaCategoryType = MediaCategoryType.TOP_ARTISTS_RADIO;
            gaCategory = "Artist";
        }
        // The row's title fills both title slots, the remaining fields are nulls and zeros, and
        // the source is recently_played.
        MediaItem mediaItem = new MediaItem(this.item.getContentId(), this.item.getTitle(), this.item.getTitle(), null, null, null, this.item.getMediaType().toString(), 0, 0, this.item.getImages(), 0L, SourceSection.recently_played.toString());
        mediaItem.setScreenSource("recently_played");
        // The adapter's activity is cast to HomeActivity on the next line, so this path only works
        // when the adapter was built with a HomeActivity.
        CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), "Recently Played", gaCategory, this.position + 1);
        ((HomeActivity) this.adapter.activity).openMediaCategory(mediaItem, mediaCategoryType);
    }
}
