/*
 * Image-load callback whose success and failure handlers both do nothing. It holds a
 * MoreListingAdapter2 owner, but neither handler reads it.
 */
package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.myplay.activity.util.ImageLoader;

class EmptyImageLoadListener implements ImageLoader.ImageLoadCallback {
    final MoreListingAdapter2 owner;

    EmptyImageLoadListener(MoreListingAdapter2 owner) {
        this.owner = owner;
    }

    // ImageLoadCallback interface.

    @Override
	public void onError() {
        // On load fail
    }

    @Override
	public void onSuccess() {
        // On load success.
    }
}
