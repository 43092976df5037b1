package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItemDetail;

class MediaDetailsClickListener implements View.OnClickListener {
	final MediaDetailsFragment.MediaDetailsAdapter holder;
	final MediaItem item;
	final MediaItemDetail detail;

	MediaDetailsClickListener(MediaDetailsFragment.MediaDetailsAdapter mediaDetailsAdapter, MediaItem mediaItem, MediaItemDetail mediaItemDetail) {
		holder = mediaDetailsAdapter;
		item = mediaItem;
		detail = mediaItemDetail;
	}

	@Override
	public void onClick(View v) {
		// Opens details for the item using the primary detail. MediaDetailsInfoClickListener uses
		// the secondary one.
		holder.fragment.onMediaItemOptionShowDetailsSelected( item, detail.getPrimaryDetail() );
	}
}
