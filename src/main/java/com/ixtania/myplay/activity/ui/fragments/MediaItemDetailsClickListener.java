/*
 * Forwards a tap on a media detail row to the media details fragment, passing the media item and
 * the clicked detail's id. Both are fixed when the listener is built, so a reused row reports
 * those values until its listener is replaced.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItemDetail;

class MediaItemDetailsClickListener implements View.OnClickListener {
    final MediaDetailsFragment.MediaDetailsAdapter adapter;
    final MediaItem mediaItem;
    final MediaItemDetail itemDetail;

    MediaItemDetailsClickListener(MediaDetailsFragment.MediaDetailsAdapter adapter, MediaItem mediaItem, MediaItemDetail itemDetail) {
        this.adapter = adapter;
        this.mediaItem = mediaItem;
        this.itemDetail = itemDetail;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.onMediaItemOptionShowDetailsSelected(mediaItem, itemDetail.getDetailId());
    }
}
