/*
 * Starts playback of the captured media item by passing it to the owning HomeListingAdapter2's
 * callback, read at tap time rather than at construction.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

class MediaItemClickListener2 implements View.OnClickListener {

    final HomeListingAdapter2 outerAdapter;
    final MediaItem item;

    MediaItemClickListener2(HomeListingAdapter2 adapter, MediaItem mediaItem) {
        outerAdapter = adapter;
        item = mediaItem;
    }

    public void onClick(View view) {
        outerAdapter.callback.onPlayItem(item);
    }
}
