/*
 * Image load callback for ContinueListeningAdapter whose success and error handlers are empty, so
 * load results are ignored.
 */
package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.myplay.activity.util.ImageLoader;

class ContinueImageCallback implements ImageLoader.ImageLoadCallback {
    final ContinueListeningAdapter adapter;

    ContinueImageCallback(ContinueListeningAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
    }
}
