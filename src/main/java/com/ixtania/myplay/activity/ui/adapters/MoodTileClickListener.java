package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaCategoryType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

/**
 * A mood tile of the radio tab (HomeListingAdapter8): plays the mood's radio station, like the
 * artist tiles next to it play the artist radio.
 */
class MoodTileClickListener implements View.OnClickListener {
    final HomeListingAdapter8 adapter;
    final HomeListingContent content;
    final int position;

    MoodTileClickListener(HomeListingAdapter8 adapter, HomeListingContent content, int position) {
        this.adapter = adapter;
        this.content = content;
        this.position = position;
    }

    /** The tile kind reported to analytics. */
    String getTileType() {
        return "Mood";
    }

    @Override
    public void onClick(View view) {
        MediaItem mediaItem = AppUtils.toMediaItem(content);
        // position + 1 makes the logged rank 1-based, as for the artist tiles.
        CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), content.getTitle(), getTileType(), position + 1);
        ((HomeActivity) adapter.activity).openCategoryItem(mediaItem, MediaCategoryType.LIVE_STATIONS);
    }
}
