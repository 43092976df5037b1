/*
 * Image-load callback that keeps a reference to a channel adapter; neither success nor error
 * triggers any action.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.util.ImageLoader;

class LinearTvCallback implements ImageLoader.ImageLoadCallback {

    final LinearTvActivity.ChannelAdapter adapter;

    LinearTvCallback(LinearTvActivity.ChannelAdapter channelAdapter)
    {
        adapter = channelAdapter;
    }

    @Override
    public void onError() {
    }

    @Override
    public void onSuccess() {
    }
}
