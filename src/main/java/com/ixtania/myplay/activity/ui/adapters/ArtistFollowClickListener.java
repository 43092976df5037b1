/*
 * Follow button handler for an artist row: it syncs the row's follow status with
 * FavoriteArtistService, updates the icon and asks the shared HomeActivity to record the follow.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.services.FavoriteArtistService;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.AppUtils;

class ArtistFollowClickListener implements View.OnClickListener {
    final MoreListingAdapter adapter;
    final HomeListingContent content;
    final MoreListingAdapter.RadioViewHolder holder;
    final int position;

    ArtistFollowClickListener(MoreListingAdapter adapter, HomeListingContent content, MoreListingAdapter.RadioViewHolder holder, int position) {
        this.adapter = adapter;
        this.content = content;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The content id is turned into a string key by concatenating it with an empty string. The
        // stored status is refreshed from the service before any decision, so a stale value on the
        // row does not matter.
        boolean followed = FavoriteArtistService.isFollowed("" + this.content.getId());
        this.content.setFollowStatus(followed ? 1 : 0);
        // Already followed artists are not toggled from here
        if (this.content.getFollowStatus() != 1) {
            // Example: an unfollowed artist reads 0 from the service, flips to 1 here, and the
            // followed icon is shown.
            this.content.setFollowStatus(this.content.getFollowStatus() == 0 ? 1 : 0);
            if (this.content.getFollowStatus() == 1) {
                this.holder.followStateView.setImageResource(R.drawable.ic_artist_followed);
            } else {
                this.holder.followStateView.setImageResource(R.drawable.ic_artist_add_follow);
            }
            // The content is converted into a MediaItem because toggleArtistFollow takes that
            // type. The row position goes along with it.
            MediaItem mediaItem = AppUtils.toMediaItem(this.content);
            // HomeActivity.instance is a static reference. When it is null, the icon and status
            // still change locally but no follow request is made.
            if (HomeActivity.instance != null) {
                HomeActivity.instance.toggleArtistFollow(mediaItem, this.position);
            }
        }
    }
}
