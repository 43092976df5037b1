/*
 * Click handler that hands its bound MediaItem to the owning HomeListingAdapter2's callback to
 * play it; that callback must be set before any click, since it is not checked for null.
 */
package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

class MediaItemClickListener implements android.view.View.OnClickListener {
    final HomeListingAdapter2 owner;
    final MediaItem item;

    MediaItemClickListener(HomeListingAdapter2 owner, MediaItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
	public void onClick(android.view.View view) {
        owner.callback.onPlayItem(item);
    }
}
