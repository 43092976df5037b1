/*
 * Scroll listener for the media list that logs each reported scroll distance. When the base class
 * signals show or hide, it forwards that to the static HomeActivity instance, but only while that
 * instance is non-null.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Context;
import android.util.Log;

import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.HidingScrollListener;

class HomeScrollListener extends HidingScrollListener
{
	final MediaListFragment outer;
	
	HomeScrollListener(MediaListFragment outer, Context context, boolean showBanner){
		super(context, showBanner);
		this.outer=outer;
	}
	
	@Override
	public void onScrollPosition(int distance) {
		Log.i("onMoved", "onMoved:" + distance);
	}
	
	@Override
	public void onShow() {
		if(HomeActivity.instance != null){
			HomeActivity.instance.clearPendingBackAction();
		}
	}
	
	@Override
	public void onHide() {
		if(HomeActivity.instance != null){
			HomeActivity.instance.handlePendingState();
		}
	}
}
