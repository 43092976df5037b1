/*
 * Image-load callback for a left-menu row. On success, if image tinting is on in the fragment's
 * settings, ToolbarIconTintRunnable is posted 100 ms later on a Handler bound to the calling
 * thread's looper; errors are ignored.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.os.Handler;

import com.ixtania.myplay.activity.util.ImageLoader;

class ResultCallbackListener implements ImageLoader.ImageLoadCallback {
    final LeftMenuFragment.MenuAdapter adapter;
    final LeftMenuFragment.ChildViewHolder holder;

    ResultCallbackListener(LeftMenuFragment.MenuAdapter adapter, LeftMenuFragment.ChildViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        if (adapter.fragment.settings.isImageTintEnabled()) {
            Handler h = new Handler();
            Runnable r = new ToolbarIconTintRunnable(this);
            h.postDelayed(r, 100);
        }
    }

    @Override
    public void onError() {
    }
}
