package com.ixtania.myplay.activity.ui;

import android.content.Context;

import com.ixtania.myplay.activity.util.ScrollListener;

/**
 * Scrolling the channel list over the live-TV player: the player shrinks toward its top, the
 * background and bottom shadow fade in and the channel title fades out (then it moves into the
 * action bar, see updateTitleViews).
 */
class BannerScrollListener extends ScrollListener {

    /** The player shrinks at most to half of its size. */
    private static final float MAX_SCALE = 0.5f;

    final Context context;
    final LinearTvActivity activity;
    final int playerHeight;
    final int frameHeight;
    final int statusBarHeight;

    BannerScrollListener(Context context, LinearTvActivity activity, int playerHeight, int frameHeight, int statusBarHeight) {
        this.context = context;
        this.activity = activity;
        this.playerHeight = playerHeight;
        this.frameHeight = frameHeight;
        this.statusBarHeight = statusBarHeight;
    }

    @Override
    public void onScrollChanged(int scrolledY) {
        if (activity.isFullScreenMode()) {
            return;
        }
        int range = Math.max(1, frameHeight - statusBarHeight);
        float fraction = Math.min(1.0f, scrolledY / (float) range);
        if (activity.videoResizer != null) {
            activity.videoResizer.setScale(fraction * MAX_SCALE);
        }
        if (activity.backgroundView != null) {
            activity.backgroundView.setAlpha(fraction);
        }
        if (activity.bottomShadowView != null) {
            activity.bottomShadowView.setAlpha(fraction);
        }
        if (activity.titleContainer != null) {
            activity.titleContainer.setAlpha(1.0f - fraction);
        }
        activity.updateTitleViews();
    }
}
