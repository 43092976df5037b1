/*
 * Runnable that reports the album count to the parent DownloadsFragment as page 2's item count. A
 * wrong parent type or a missing list is logged, not thrown.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.util.AppLogger;

class PagerUpdater implements Runnable
{
	final CacheLoadRunnable outer;
	
	PagerUpdater(CacheLoadRunnable outer){
		this.outer=outer;
	}
	
	@Override
	public void run() {
		try { 
			((DownloadsFragment) outer.fragment.getParentFragment()).onPageChanged(2, outer.fragment.mediaSets.size());
		} catch (Exception ex) {
			AppLogger.logException(ex);
		}
	}
}
