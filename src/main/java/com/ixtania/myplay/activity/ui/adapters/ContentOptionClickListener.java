/*
 * Ignores the tapped view and its holder and calls the adapter's openPlaylists on every tap.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

class ContentOptionClickListener implements View.OnClickListener {
  final MyMusicAdapter.ButtonsHolder holder;
  final MyMusicAdapter owner;

  ContentOptionClickListener(MyMusicAdapter.ButtonsHolder holder, MyMusicAdapter owner) {
    this.holder = holder;
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    this.owner.openPlaylists();
  }
}
