/*
 * Follow button for the third artist in a content row. It refreshes the item's follow status from
 * FavoriteArtistService. Only for an artist not yet followed does it mark the item followed, swap
 * the icon, and ask the HomeActivity singleton to toggle the follow with the item's index.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.services.FavoriteArtistService;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.AppUtils;

class FollowArtistClickListener2
        implements View.OnClickListener {

    final ItemHolderHost.ContentViewHolder holder;
    final ItemHolderHost host;

    FollowArtistClickListener2(ItemHolderHost.ContentViewHolder contentViewHolder, ItemHolderHost itemHolderHost) {
        this.holder = contentViewHolder;
        this.host = itemHolderHost;
    }

    @Override
    public void onClick(View view) {
        // rowItem and its third item must be non-null, since nothing here checks them.
        HomeListingContent content = holder.rowItem.getThird();
        // The status comes from the service rather than the item, so an artist already followed
        // elsewhere is caught by the return below.
        content.setFollowStatus(FavoriteArtistService.isFollowed("" + content.getId()) ? 1 : 0);
        // This tap never unfollows; an already-followed artist is left alone.
        if (content.getFollowStatus() == 1) {
            return;
        }
        int i;
        // Past the early return the status is always 0, so this always sets 1 and shows the
        // followed icon.
        if (content.getFollowStatus() == 0) {
            i = 1;
        } else {
            i = 0;
        }
        content.setFollowStatus(i);
        if (content.getFollowStatus() == 1) {
            holder.thirdFollowIcon.setImageResource(R.drawable.ic_artist_followed);
        } else {
            holder.thirdFollowIcon.setImageResource(R.drawable.ic_artist_add_follow);
        }
        MediaItem mediaObject = AppUtils.toMediaItem(content);
        if (HomeActivity.instance != null) {
            // The follow is sent only when the singleton exists, though the status and icon have
            // already changed.
            HomeActivity.instance.toggleArtistFollow(mediaObject, holder.getContentPosition(content));
        }
    }
}
