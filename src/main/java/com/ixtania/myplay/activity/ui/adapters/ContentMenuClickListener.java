/*
 * Opens the options popup for a video row. It converts the row's content to a MediaItem and shows
 * a PopupOptionsDialog anchored on the tapped view with the video bucket source. It disables that
 * view until a VideoMenuDismissListener re-enables it on dismiss.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.PopupOptionsDialog;
import com.ixtania.myplay.activity.util.SourceSection;

class ContentMenuClickListener implements View.OnClickListener {
  final HomeListingContent content;
  final HomeListingVideoAdapter owner;
  final int position;

  ContentMenuClickListener(HomeListingVideoAdapter owner, HomeListingContent content, int position) {
    this.owner = owner;
    this.content = content;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    MediaItem item = AppUtils.toMediaItem(this.content);
    // Casts the adapter's activity to HomeActivity for two arguments, so a host activity of any
    // other type throws ClassCastException here.
    PopupOptionsDialog popupOptionsDialog = new PopupOptionsDialog(this.owner.activity, 1, item, this.position, ((HomeActivity)this.owner.activity), ((HomeActivity)this.owner.activity), SourceSection.video_bucket.toString(), false, true);
    popupOptionsDialog.showPopup(v);
    // Keep the anchor disabled until the popup is dismissed.
    v.setEnabled(false);
    popupOptionsDialog.setDismissListener(new VideoMenuDismissListener(this, v));
  }
}
