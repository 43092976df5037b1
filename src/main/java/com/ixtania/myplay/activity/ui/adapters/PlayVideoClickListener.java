/*
 * Shows a media options dialog for one video item, with save-offline enabled and the video
 * playlist as source.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.MediaOptionsPopup;
import com.ixtania.myplay.activity.util.SourceSection;

class PlayVideoClickListener implements View.OnClickListener {
    final HomeListingVideoAdapter owner;
    final HomeListingContent content;
    final int position;

    PlayVideoClickListener(HomeListingVideoAdapter owner, HomeListingContent homeListingContent, int position) {
        this.owner = owner;
        this.content = homeListingContent;
        this.position = position;
    }

    public void onClick(View view) {
        MediaItem mediaItem = AppUtils.toMediaItem(this.content);
        // Both activity arguments are casts of the owner's activity, so that activity must be a
        // HomeActivity.
        MediaOptionsPopup mediaOptionsPopup = new MediaOptionsPopup(this.owner.activity, 1, mediaItem, this.content, this.position, (HomeActivity) this.owner.activity, (HomeActivity) this.owner.activity, SourceSection.video_playlist.toString(), false, true);
        mediaOptionsPopup.setShowSaveOffline(true);
        mediaOptionsPopup.showAsDialog(view);
        // The tapped view is disabled while the dialog is up, which blocks a second dialog from
        // repeated taps. The dismiss listener receives that view so it can act on it later.
        view.setEnabled(false);
        mediaOptionsPopup.setDismissListener(new MediaMenuDismissListener(this, view));
    }
}
