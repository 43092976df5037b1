/*
 * BooleanCallback held by a BookmarkRequest whose onResult does nothing, for calls whose outcome
 * is ignored.
 */
package com.ixtania.myplay.activity.network.request;

import com.ixtania.myplay.activity.ads.CacheManager2.BooleanCallback;

class SilentBooleanListener implements BooleanCallback {
	final BookmarkRequest owner;

	SilentBooleanListener(BookmarkRequest owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(Boolean success) {

	}
}
