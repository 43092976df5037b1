/*
 * Re-enables the anchor view that ContentMenuClickListener disabled, once the video options popup
 * is dismissed; the owner is only stored.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.util.PopupOptionsDialog;

class VideoMenuDismissListener implements PopupOptionsDialog.OnPopupDismissListener {
  final ContentMenuClickListener owner;
  final View view;

  VideoMenuDismissListener(ContentMenuClickListener owner, View view) {
    this.owner = owner;
    this.view = view;
  }

  @Override
  public void onDismiss() {
    this.view.setEnabled(true);
  }
}
