package com.ixtania.myplay.activity.ui.fragments;

import android.text.TextUtils;

import com.ixtania.myplay.activity.ui.MainActivity;

class ClearDeepLinkRunnable implements Runnable
{
	final MediaDetailsFragment outer;
	
	ClearDeepLinkRunnable(MediaDetailsFragment outer){
		this.outer=outer;
	}
	
	@Override
	public void run() {
		// Runs only when a deep link is pending. It is consumed once: cleared, then the
		// player bar refreshes.
		if (!TextUtils.isEmpty(outer.deepLink)) {
			outer.deepLink = null;
			((MainActivity) outer.getActivity()).playerBar.refreshMiniPlayer();
		}
	}
}
