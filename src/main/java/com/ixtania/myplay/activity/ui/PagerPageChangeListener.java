/*
 * Pager listener for the browse fragment; it handles only page selection, and the scroll callbacks
 * are empty.
 */
package com.ixtania.myplay.activity.ui;

import androidx.viewpager.widget.ViewPager;

import com.ixtania.myplay.activity.util.AppLogger;

/**
 * Stores the selected tab and refreshes the current page.
 */
class PagerPageChangeListener implements ViewPager.OnPageChangeListener{
	
	final BrowseFragment fragment;
	
	PagerPageChangeListener(BrowseFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		
		// currentTab is set first and stays set even if the refresh throws, because that exception
		// is only logged.
		fragment.currentTab = position;
		
		try {
			fragment.refreshCurrentPage(true);
		} catch (Exception e) {
			AppLogger.logException(e);
		}
	}

}
