package com.ixtania.myplay.activity.ui.fragments;

import android.text.TextUtils;

import com.ixtania.myplay.activity.ui.MainActivity;

class ClearDeepLinkTask implements Runnable
{
	final PlayerReadyPoller outer;
	
	ClearDeepLinkTask(PlayerReadyPoller outer){
		this.outer=outer;
	}
	
	@Override
	public void run() {
		// A pending deep link is consumed once. The player bar is then refreshed.
		if (!TextUtils.isEmpty(outer.fragment.deepLink)) {
	    	outer.fragment.deepLink = null;
			((MainActivity) outer.fragment.getActivity()).playerBar.refreshMiniPlayer();
		}
	}
}
