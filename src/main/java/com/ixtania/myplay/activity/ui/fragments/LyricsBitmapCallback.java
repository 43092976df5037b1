/*
 * When the image loads, stores a new BlurBackgroundTask for that bitmap and defaultTitle in the
 * fragment's blurTask and runs it through RequestManager; placeholder drawables are ignored.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.ixtania.myplay.activity.network.RequestManager;
import com.ixtania.myplay.activity.util.ImageLoader;

class LyricsBitmapCallback implements ImageLoader.BitmapCallback {
    final PodcastDetailFragment model;

    LyricsBitmapCallback(PodcastDetailFragment frag) {
        model = frag;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmapFile) {
        // Each loaded bitmap replaces blurTask with a new task.
        model.blurTask = model.new BlurBackgroundTask(bitmapFile, model.defaultTitle);
        RequestManager.execute(model.blurTask);
    }

    @Override
    public void onPlaceholder(Drawable drawableFile) {
    }
}
