/*
 * Image-load callback for the search results adapter; its success and error handlers are empty, so
 * a load using it triggers nothing afterwards.
 */
package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.myplay.activity.util.ImageLoader;

class PromoImageCallback implements ImageLoader.ImageLoadCallback {
    final SearchResultsAdapter adapter;

    PromoImageCallback(SearchResultsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {

    }
}
