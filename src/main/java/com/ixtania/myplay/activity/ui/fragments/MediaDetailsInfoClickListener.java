/*
 * Click listener bound to one media item and its detail record. A click asks the adapter's
 * MediaDetailsFragment to show the item's secondary detail.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItemDetail;

class MediaDetailsInfoClickListener implements View.OnClickListener {
	final MediaDetailsFragment.MediaDetailsAdapter adapter;
	final MediaItem item;
	final MediaItemDetail detail;

	MediaDetailsInfoClickListener(MediaDetailsFragment.MediaDetailsAdapter mediaDetailsAdapter, MediaItem mediaItem, MediaItemDetail mediaItemDetail) {
		adapter = mediaDetailsAdapter;
		item = mediaItem;
		detail = mediaItemDetail;
	}

	@Override
	public void onClick(View v) {
		// The secondary detail is read when the click happens, not when the listener is built.
		adapter.fragment.onMediaItemOptionShowDetailsSelected( item, detail.getSecondaryDetail() );
	}
}
