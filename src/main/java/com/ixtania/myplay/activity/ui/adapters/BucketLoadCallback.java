/*
 * Image-load callback tied to a ContinueListeningAdapter; its error and success hooks do nothing,
 * and the stored adapter is not read here.
 */
package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.myplay.activity.util.ImageLoader;

class BucketLoadCallback implements ImageLoader.ImageLoadCallback {
    final ContinueListeningAdapter loader;

    BucketLoadCallback(ContinueListeningAdapter loader) {
        this.loader = loader;
    }

    @Override
    public void onError() {
    }

    @Override
    public void onSuccess() {
    }
}
