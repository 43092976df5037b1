/*
 * Second no-op BooleanCallback bound to a BookmarkRequest; onResult discards every result, null
 * included.
 */
package com.ixtania.myplay.activity.network.request;

import com.ixtania.myplay.activity.ads.CacheManager2.BooleanCallback;

class SilentBooleanListenerAlt implements BooleanCallback {
	final BookmarkRequest owner;

	SilentBooleanListenerAlt(BookmarkRequest owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(Boolean success) {
	}
}
