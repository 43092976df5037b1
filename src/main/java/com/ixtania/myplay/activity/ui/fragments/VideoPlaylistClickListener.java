/*
 * Opens the options popup for a video playlist as a dialog anchored to the clicked view. The
 * playlist is converted to a MediaItem tagged with the fragment's sourceSection. The fragment's
 * activity must be a HomeActivity, since it is cast twice as the popup's listeners.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.MediaOptionsPopup;
import com.ixtania.myplay.activity.util.SourceSection;

class VideoPlaylistClickListener implements View.OnClickListener {

    final VideoPlaylistDetailsFragment fragment;

    VideoPlaylistClickListener(VideoPlaylistDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MediaItem mediaItem = AppUtils.toMediaItem(fragment.listingContent);
        mediaItem.screensource = fragment.sourceSection;
        MediaOptionsPopup popup = new MediaOptionsPopup(fragment.activity, 1, mediaItem, fragment.listingContent, 0, (HomeActivity) fragment.activity, (HomeActivity) fragment.activity, SourceSection.video_playlist.toString(), false, false);
        popup.showAsDialog(v);

        // Disabled after the popup is shown, so repeated taps cannot open a second one.
        // EnableViewOnDismissListener receives this view for the dismiss callback.
        v.setEnabled(false);
        popup.setDismissListener(new EnableViewOnDismissListener(this, v));
    }
}
