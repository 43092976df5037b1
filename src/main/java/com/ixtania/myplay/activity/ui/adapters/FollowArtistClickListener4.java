/*
 * Handles a tap on an artist's follow icon in HomeListingAdapter3. It first refreshes the
 * content's follow status from FavoriteArtistService, keyed by the id as a string. An artist who
 * is already followed is left unchanged. Otherwise it marks the content as followed, swaps the
 * icon and asks HomeActivity to toggle the follow for the converted MediaItem at this position.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.services.FavoriteArtistService;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.AppUtils;

class FollowArtistClickListener4 implements View.OnClickListener {
    final HomeListingAdapter3 owner;
    final HomeListingContent content;
    final HomeListingAdapter3.ArtistViewHolder holder;
    final int position;


    FollowArtistClickListener4(HomeListingAdapter3 adapter, HomeListingContent content, HomeListingAdapter3.ArtistViewHolder holder, int position) {
        this.owner = adapter;
        this.content = content;
        this.holder = holder;
        this.position = position;
    }

    public void onClick(View v) {
        // The stored status is replaced with the service's answer before anything else, so a stale
        // value from an earlier bind cannot decide the branch.
        boolean isArtistExist = FavoriteArtistService.isFollowed("" + this.content.getId());
        this.content.setFollowStatus(isArtistExist ? 1 : 0);
        if (this.content.getFollowStatus() != 1) {
            // Only reached with status 0, so the flip always yields 1 and the followed icon is
            // shown.
            this.content.setFollowStatus(this.content.getFollowStatus() == 0 ? 1 : 0);
            if (this.content.getFollowStatus() == 1) {
                this.holder.followView.setImageResource(R.drawable.ic_artist_followed);
            } else {
                this.holder.followView.setImageResource(R.drawable.ic_artist_add_follow);
            }
            MediaItem item = AppUtils.toMediaItem(this.content);
            // HomeActivity.instance is a static reference; when it is null, the status and icon
            // have already changed but no follow request is made.
            HomeActivity home = HomeActivity.instance;
            if (home != null) {
                home.toggleArtistFollow(item, this.position);
            }
        }
    }
}
