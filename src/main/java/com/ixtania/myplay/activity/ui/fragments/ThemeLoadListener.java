package com.ixtania.myplay.activity.ui.fragments;

import android.os.Handler;

import com.ixtania.myplay.activity.util.ImageLoader;

/**
 * After the theme image loads, applies the theme 100 ms later, in dark theme only. Load errors are
 * ignored.
 */
class ThemeLoadListener implements ImageLoader.ImageLoadCallback {
    final MenuFragment.MenuAdapter parent;
    final MenuFragment.GroupViewHolder listener;

    ThemeLoadListener(MenuFragment.MenuAdapter adapter, MenuFragment.GroupViewHolder holder) {
        parent = adapter;
        listener = holder;
    }

    @Override
    public void onSuccess() {
        if (parent.menu.settings.isDarkTheme()) {
            new Handler().postDelayed(new ThemeApplyRunnable(this), 100L);
        }
    }

    @Override
    public void onError() {
    }
}
