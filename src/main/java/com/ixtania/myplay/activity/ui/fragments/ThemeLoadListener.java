/*
 * After an image loads in a left menu group row, schedules ThemeTintRunnable 100 ms later when the
 * dark theme is on; errors and the light theme do nothing.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.os.Handler;

import com.ixtania.myplay.activity.util.ImageLoader;

class ThemeLoadListener implements ImageLoader.ImageLoadCallback {
    final LeftMenuFragment.MenuAdapter adapter;
    final LeftMenuFragment.GroupViewHolder holder;

    ThemeLoadListener(LeftMenuFragment.MenuAdapter adapter, LeftMenuFragment.GroupViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        if (adapter.fragment.settings.isDarkTheme()) {
            // The no-argument Handler binds to the calling thread's looper, so onSuccess must run
            // on a thread that has one.
            new Handler().postDelayed(new ThemeTintRunnable(this), 100L);
        }
    }

    @Override
    public void onError() {
    }
}
