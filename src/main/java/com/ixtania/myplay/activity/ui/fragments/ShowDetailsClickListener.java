/*
 * Click handler for a media-details row. It forwards the click to the fragment's show-details
 * option handler, passing the media item and the position captured with the listener.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItemDetail;

class ShowDetailsClickListener implements View.OnClickListener
{
	final MediaDetailsFragment.MediaDetailsAdapter adapter;
	final MediaItem mediaItem;
	final MediaItemDetail itemDetail;

	ShowDetailsClickListener(MediaDetailsFragment.MediaDetailsAdapter adapter, MediaItem item, MediaItemDetail itemDetail) {
		this.adapter = adapter;
		this.mediaItem = item;
		this.itemDetail = itemDetail;
	}

	@Override
	public void onClick(View v) {
		// The position comes from the MediaItemDetail captured when the listener was built, not
		// from the clicked view. A null itemDetail throws here.
		adapter.fragment.onMediaItemOptionShowDetailsSelected(this.mediaItem, this.itemDetail.getPosition());
	}
}
