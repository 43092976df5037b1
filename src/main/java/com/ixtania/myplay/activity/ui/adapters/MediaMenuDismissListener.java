/*
 * Re-enables the view that was disabled while a MediaOptionsPopup was open, once the popup is
 * dismissed; the owner is only stored.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.util.MediaOptionsPopup;

class MediaMenuDismissListener implements MediaOptionsPopup.PopupDismissListener {
  final PlayVideoClickListener owner;
  final View view;

  MediaMenuDismissListener(PlayVideoClickListener owner, View view) {
    super();
    this.owner = owner;
    this.view = view;
  }

  @Override
  public void onDismiss() {
    this.view.setEnabled(true);
  }
}
