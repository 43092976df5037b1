/*
 * Re-enables the view that was disabled while an OptionsDialog3 was open, once it is dismissed;
 * the owner is only stored.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.util.OptionsDialog3;

class MyMusicMenuDismissListener implements OptionsDialog3.DismissListener {
  final MyMusicAdapter owner;
  final View view;

  MyMusicMenuDismissListener(MyMusicAdapter owner, View view) {
    super();
    this.owner = owner;
    this.view = view;
  }

  @Override
  public void onDismiss() {
    this.view.setEnabled(true);
  }
}
