/*
 * Image-load callback tied to a ContinueListeningAdapter whose onSuccess and onError do nothing,
 * so load results are never passed on.
 */
package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.myplay.activity.util.ImageLoader;

class ContinueLoadCallback implements ImageLoader.ImageLoadCallback {
    final ContinueListeningAdapter owner;

    ContinueLoadCallback(ContinueListeningAdapter adapter) {
        this.owner = adapter;
    }

    public void onSuccess() {
    }

    public void onError() {
    }
}
