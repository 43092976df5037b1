/*
 * Handles a tap on an album tile. It acts only when the owning adapter has a listener set: it
 * records an artwork-tapped analytics event for the current screen, then passes the content to
 * that listener to open.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

class AlbumClickListener implements View.OnClickListener
{
    final HomeListingContent content;
    final int position;
    final HomeListingAdapter3 owner;

    AlbumClickListener(HomeListingAdapter3 owner, HomeListingContent content, int position)
    {
        this.owner = owner;
        this.content = content;
        this.position = position;
    }

    public void onClick(View view)
    {
        if(owner.listener != null)
        {
            // The reported position is one-based, so the tile at index 0 is reported as 1.
            CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), content.getTitle(), "Album", position + 1);
            owner.listener.openListingItem(content);
        }
    }
}
