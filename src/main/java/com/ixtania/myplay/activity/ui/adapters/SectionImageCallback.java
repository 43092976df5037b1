/*
 * Image load callback tied to a HomeListingAdapter8. Its success and error hooks are empty, so
 * load results cause no further action.
 */
package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.myplay.activity.util.ImageLoader;

class SectionImageCallback implements ImageLoader.ImageLoadCallback {

    final HomeListingAdapter8 adapter;

    SectionImageCallback(HomeListingAdapter8 adapter) {
        this.adapter = adapter;
    }

    public void onError() {
    }

    public void onSuccess() {
    }
}
