/*
 * Moves the browse fragment's pager to the TAB_ALL page and logs any exception, such as one from a
 * null pager.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.util.AppLogger;

class PagerSelectFirstRunnable implements Runnable {
	
	final BrowseFragment fragment;
	
	PagerSelectFirstRunnable(BrowseFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			fragment.pager.setCurrentItem(BrowseFragment.TAB_ALL);
		} catch (Exception e) {
			AppLogger.logException(e);
		}
	}

}
