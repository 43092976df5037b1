/*
 * Scroll listener for the more-bucket list that logs scroll distances and ignores show and hide.
 * It passes scroll state changes to the base class with the fragment's own RecyclerView in place
 * of the one the callback reports.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.myplay.activity.util.HidingScrollListener;

class RecyclerScrollListener2 extends HidingScrollListener
{
	final MoreBucketFragment outer;
	
	RecyclerScrollListener2(MoreBucketFragment outer, Context context, boolean mainBanner, String actionBarSize){
		super(context, mainBanner, actionBarSize);
		this.outer=outer;
	}
	
	@Override
	public void onScrollPosition(int distance) {
		Log.i("onMoved", "onMoved:" + distance);
	}

	@Override
	public void onShow() {

	}

	@Override
	public void onHide() {
		
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(outer.recyclerView, newState);
	}
}
