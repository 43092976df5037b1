/*
 * Opens the options popup for one video in a video playlist, disables the tapped view and hands
 * that view to a dismiss listener.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.PopupOptionsDialog;
import com.ixtania.myplay.activity.util.SourceSection;

class VideoClickListener implements View.OnClickListener {
    final VideoPlaylistDetailsFragment.PlaylistAdapter adapter;
    final MediaItem item;
    final int position;

    VideoClickListener(VideoPlaylistDetailsFragment.PlaylistAdapter videoAdapter, MediaItem mediaItem, int position) {
        this.adapter = videoAdapter;
        this.item = mediaItem;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The adapter's context is cast to HomeActivity for two arguments, so a list hosted by any
        // other context throws a ClassCastException here.
        PopupOptionsDialog popupOptionsDialog = new PopupOptionsDialog(this.adapter.context, 1, this.item, this.position, (HomeActivity) this.adapter.context, (HomeActivity) this.adapter.context, SourceSection.video_bucket.toString(), false);
        popupOptionsDialog.showPopup(view);
        // A disabled view gets no further click callbacks, so repeat taps cannot open a second
        // popup.
        view.setEnabled(false);
        // The dismiss listener receives both this listener and the tapped view.
        popupOptionsDialog.setDismissListener(new DialogDismissListener2(this, view));
    }
}
