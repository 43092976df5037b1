/*
 * Moves the browse fragment's pager to the page index given at construction. Exceptions, such as
 * one from a null pager, are logged and not thrown.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.util.AppLogger;

class PagerSelectRunnable implements Runnable {
	
	final BrowseFragment fragment;
	
	final int index;
	
	PagerSelectRunnable(BrowseFragment fragment, int index){
		this.fragment = fragment;
		this.index = index;
	}

	@Override
	public void run() {
		try {
			fragment.pager.setCurrentItem(index);
		} catch (Exception e) {
			AppLogger.logException(e);
		}
	}

}
