package com.ixtania.myplay.activity.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.ixtania.myplay.activity.util.ImageLoader;

/**
 * Puts the user's profile (or social account) picture into the drawer header's avatar once it
 * has loaded. Does nothing after the header view is gone.
 */
class ProfileAvatarListener implements ImageLoader.BitmapCallback {
    final LeftMenuFragment fragment;

    ProfileAvatarListener(LeftMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (fragment.avatarView != null && bitmap != null) {
            fragment.avatarView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onPlaceholder(Drawable placeholder) {
        if (fragment.avatarView != null) {
            fragment.avatarView.setImageDrawable(placeholder);
        }
    }
}
