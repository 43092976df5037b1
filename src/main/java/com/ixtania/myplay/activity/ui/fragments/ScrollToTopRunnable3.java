/*
 * Applies the DownloadsBaseFragment's top padding, then scrolls its list to the first item. A
 * failure is logged, and a padding failure skips the scroll.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.util.AppLogger;

class ScrollToTopRunnable3 implements Runnable {
	final DownloadsBaseFragment owner;

	ScrollToTopRunnable3(DownloadsBaseFragment downloadsBaseFragment) {
		owner = downloadsBaseFragment;
	}

	@Override
	public void run() {
		try {
			owner.applyTopPadding();
			owner.recyclerView.scrollToPosition(0);
		} catch (Exception e) {
			AppLogger.logException(e);
		}
	}
}
