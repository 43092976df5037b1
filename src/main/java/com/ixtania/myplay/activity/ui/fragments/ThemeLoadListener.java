package com.ixtania.myplay.activity.ui.fragments;

import android.os.Handler;

import com.ixtania.myplay.activity.util.ImageLoader;

/**
 * After the theme image loads, applies the theme 100 ms later, in dark theme only. Load errors are
 * ignored.
 */
class ThemeLoadListener implements ImageLoader.ImageLoadCallback {
    final LeftMenuFragment.MenuAdapter parent;
    final LeftMenuFragment.GroupViewHolder listener;

    ThemeLoadListener(LeftMenuFragment.MenuAdapter adapter, LeftMenuFragment.GroupViewHolder holder) {
        parent = adapter;
        listener = holder;
    }

    @Override
    public void onSuccess() {
        if (parent.fragment.settings.isDarkTheme()) {
            new Handler().postDelayed(new ThemeTintRunnable(this), 100L);
        }
    }

    @Override
    public void onError() {
    }
}
