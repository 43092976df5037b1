/*
 * Follow button for an ArtistAdapter row. It syncs the item's followed flag from
 * FavoriteArtistService. For an artist not yet followed, it sets the flag, shows the followed
 * icon, and notifies the adapter's item action listener with the row position.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.services.FavoriteArtistService;

class FollowArtistClickListener3 implements View.OnClickListener {
    final ArtistAdapter adapter;
    final MediaItem item;
    final ArtistAdapter.ArtistViewHolder holder;
    final int position;

    FollowArtistClickListener3(ArtistAdapter artistAdapter, MediaItem mediaItem, ArtistAdapter.ArtistViewHolder artistViewHolder, int position) {
        this.adapter = artistAdapter;
        this.item = mediaItem;
        this.holder = artistViewHolder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.item.setFollowed(FavoriteArtistService.isFollowed("" + this.item.getId()));
        // An artist already followed is left alone; this tap never unfollows.
        if (this.item.isFollowed()) {
            return;
        }
        // The flag was false here, so it becomes true and the followed-icon branch always runs.
        this.item.setFollowed(!this.item.isFollowed());
        if (this.item.isFollowed()) {
            this.holder.followView.setImageResource(R.drawable.ic_artist_followed);
        } else {
            this.holder.followView.setImageResource(R.drawable.ic_artist_add_follow);
        }
        // With no listener, the change stays local to the item and the icon.
        if (this.adapter.itemActionListener != null) {
            this.adapter.itemActionListener.onItemAction(this.item, this.position);
        }
    }
}
