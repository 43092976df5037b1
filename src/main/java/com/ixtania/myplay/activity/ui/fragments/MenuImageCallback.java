/*
 * After a left-menu image loads, schedules a refresh of that menu row when image tinting is
 * enabled in settings.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.os.Handler;

import com.ixtania.myplay.activity.util.ImageLoader;

class MenuImageCallback implements ImageLoader.ImageLoadCallback {
    final LeftMenuFragment.MenuAdapter adapter;
    final LeftMenuFragment.GroupViewHolder holder;

    MenuImageCallback(LeftMenuFragment.MenuAdapter adapter, LeftMenuFragment.GroupViewHolder holder) {
        this.adapter=adapter;
        this.holder=holder;
    }

    @Override
    public void onSuccess() {
        if (adapter.fragment.settings.isImageTintEnabled()) {
            // The refresh runs 100 ms later on the looper of the calling thread. A failed load
            // does nothing.
            Handler handler = new Handler();
            handler.postDelayed(new MenuImageRefreshRunnable(this), 100L);
        }
    }

    @Override
    public void onError() {
    }


}
