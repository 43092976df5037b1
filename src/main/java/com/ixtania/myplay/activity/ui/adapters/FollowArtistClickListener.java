/*
 * Handles a tap on the follow icon of the first artist in a grid row. It re-reads the follow state
 * from the favorite-artist service and ignores taps on an artist who is already followed.
 * Otherwise it marks the item followed, swaps the icon, and asks the running home activity to
 * record the follow at that content position.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.services.FavoriteArtistService;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.AppUtils;

class FollowArtistClickListener implements View.OnClickListener {
    final ItemHolderHost.ContentViewHolder holder;
    final ItemHolderHost adapter;

    FollowArtistClickListener(ItemHolderHost.ContentViewHolder holder, ItemHolderHost adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        HomeListingContent item = holder.rowItem.getFirst();
        // The status stored on the item is overwritten from the service on every tap, so a stale
        // value on the item never decides the outcome.
        item.setFollowStatus(FavoriteArtistService.isFollowed("" + item.getId()) ? 1 : 0);
        if (item.getFollowStatus() == 1)
            return;

        // Only reached when the service reports the artist as not followed, so this flips the
        // status from 0 to 1.
        item.setFollowStatus(item.getFollowStatus() == 0 ? 1 : 0);

        if (item.getFollowStatus() == 1) {
            holder.firstFollowIcon.setImageResource(R.drawable.ic_artist_followed);
        } else {
            holder.firstFollowIcon.setImageResource(R.drawable.ic_artist_add_follow);
        }

        MediaItem mediaItem = AppUtils.toMediaItem(item);
        // If no home activity instance exists, only the item and the icon change.
        if (HomeActivity.instance != null)
            HomeActivity.instance.toggleArtistFollow(mediaItem, holder.getContentPosition(item));
    }
}
