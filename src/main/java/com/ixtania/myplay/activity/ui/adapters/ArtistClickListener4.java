/*
 * Handles a tap on an artist tile. It converts the listing content to a media item, records an
 * artwork-tapped analytics event, and has the adapter's activity open the item as a category item.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaCategoryType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

class ArtistClickListener4 implements View.OnClickListener {
    final HomeListingContent content;
    final int position;
    final HomeListingAdapter8 adapter;

    ArtistClickListener4(HomeListingAdapter8 adapter, HomeListingContent content, int position) {
        this.adapter = adapter;
        this.content = content;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        MediaItem mediaitem = AppUtils.toMediaItem(content);

        // The category is fixed, so every artist tile opens as top-artists radio, whatever the
        // content.
        MediaCategoryType categoryType = MediaCategoryType.TOP_ARTISTS_RADIO;
        // The position is reported one-based, so index 2 reports 3. The adapter's activity must be
        // a HomeActivity, or the cast on the next line throws.
        CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), content.getTitle(), "Artist", position + 1);
        ((HomeActivity) adapter.activity).openCategoryItem(mediaitem, categoryType);
    }
}
