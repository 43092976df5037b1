/*
 * Image load callback tied to a HomeListingAdapter3. Its success and error hooks are empty, so
 * load results trigger nothing.
 */
package com.ixtania.myplay.activity.ui.adapters;

class AdapterImageCallback implements com.ixtania.myplay.activity.util.ImageLoader.ImageLoadCallback {

    final HomeListingAdapter3 adapter;

    AdapterImageCallback(HomeListingAdapter3 adapter) {
        this.adapter = adapter;
    }

    public void onError() {
    }

    public void onSuccess() {
    }
}
