package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.MediaOptionsPopup;
import com.ixtania.myplay.activity.util.SourceSection;

/**
 * Opens the more options popup for a video playlist item.
 */
class MoreOptionsClickListener implements View.OnClickListener {
    /**
     * Media content for popup.
     */
    final HomeListingContent content;
    /**
     * Item position in list.
     */
    final int position;
    /**
     * Master adapter instance.
     */
    final MoreListingAdapter2 adapter;

    /**
     * Creates menu launcher for media items.
     *
     * @param adapter parent adapter
     * @param listingContent content to handle
     * @param index adapter index
     */
    MoreOptionsClickListener(MoreListingAdapter2 adapter, HomeListingContent listingContent, int index) {
        this.adapter = adapter;
        this.content = listingContent;
        this.position = index;
    }

    @Override
    public void onClick(View v) {
        // The adapter's activity must be a HomeActivity. It is cast and passed for two constructor
        // parameters, and any other activity type throws ClassCastException.
        MediaItem item = AppUtils.toMediaItem(content);
        MediaOptionsPopup optionsPopup = new MediaOptionsPopup(this.adapter.activity, 1, item, content, position, (HomeActivity) this.adapter.activity, (HomeActivity) this.adapter.activity, SourceSection.video_playlist_more.toString(), false, false);
        optionsPopup.setVideoPlaylist(true);
        optionsPopup.showAsDialog(v);
        // Disabled right after showing so repeated taps cannot open a second popup. The dismiss
        // listener set below re-enables it.
        v.setEnabled(false);
        optionsPopup.setDismissListener(new PlaylistMenuDismissListener(this, v));
    }
}
