package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.util.AppUtils;

/**
 * Pushes loaded album sets to the adapter and, when needed, asks for a downloads refresh.
 */
class AlbumUpdater implements Runnable
{
	final CacheLoadRunnable outer;
	
	AlbumUpdater(CacheLoadRunnable outer){
		this.outer=outer;
	}
	
	@Override
	public void run() {
		if (outer.fragment.adapter2 != null) {
			outer.fragment.adapter2.setItems(outer.fragment.mediaSets);
		}
		if (AppUtils.shouldRefreshDownloads()) {
			DownloadsAlbumsFragment ins = outer.fragment;
			ins.dataHelper.refreshDownloads(ins, MediaType.ALBUM, null);
		}
	}
}
