package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.util.ImageLoader;

/**
 * Shows a drawer child row's icon once it has loaded; on failure the loader leaves the
 * placeholder in place.
 */
class ChildIconListener implements ImageLoader.ImageLoadCallback {
    final LeftMenuFragment.MenuAdapter adapter;
    final LeftMenuFragment.ChildViewHolder holder;

    ChildIconListener(LeftMenuFragment.MenuAdapter adapter, LeftMenuFragment.ChildViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        holder.icon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError() {
    }
}
