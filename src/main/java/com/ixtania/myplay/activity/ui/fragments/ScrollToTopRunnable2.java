/*
 * Expands the player bar and then jumps the downloads list to its first item, logging any
 * exception from either step instead of throwing it.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.util.AppLogger;

class ScrollToTopRunnable2 implements Runnable {

	final AbstractDownloadsFragment fragment;

	ScrollToTopRunnable2(
			final AbstractDownloadsFragment abstractdownloadsfragment) {
		this.fragment = abstractdownloadsfragment;
	}

	@Override
	public void run() {
		try {
			this.fragment.expandPlayerBar();
			this.fragment.recyclerView.scrollToPosition(0);
		} catch (Exception e) {
			AppLogger.logException(e);
		}
	}
}
