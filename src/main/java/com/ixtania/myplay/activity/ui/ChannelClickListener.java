package com.ixtania.myplay.activity.ui;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;

/**
 * A tap on a channel tile of the live-TV list plays that channel.
 */
class ChannelClickListener implements View.OnClickListener {
    final LinearTvActivity.ChannelAdapter adapter;
    final int position;
    final HomeListingContent item;

    ChannelClickListener(LinearTvActivity.ChannelAdapter adapter, int position, HomeListingContent item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.playChannel(position);
    }
}
