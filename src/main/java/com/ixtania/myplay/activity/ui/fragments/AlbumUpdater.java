/*
 * Runnable that pushes the downloads fragment's current media sets into its albums adapter, if one
 * exists. When the ad check passes, it also asks the data helper for the album media list, with
 * the fragment as listener.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.util.AppLogger;

class AlbumUpdater implements Runnable
{
	final CacheLoadRunnable outer;
	
	AlbumUpdater(CacheLoadRunnable outer){
		this.outer=outer;
	}
	
	@Override
	public void run() {
		if (outer.fragment.albumsAdapter != null) {
			outer.fragment.albumsAdapter.setItems(outer.fragment.mediaSets);
		}
		if (AppLogger.isAdsEnabled(outer.fragment.getActivity())) {
			DownloadsAlbumsFragment fragment = outer.fragment;
			fragment.dataHelper.fetchMediaList(fragment, MediaType.ALBUM, null);
		}
	}
}
