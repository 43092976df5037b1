/*
 * Image load callback for MyMusicAdapter that takes no action on either success or error.
 */
package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.myplay.activity.util.ImageLoader;

class NoOpLoadCallback implements ImageLoader.ImageLoadCallback {
  final MyMusicAdapter owner;

  NoOpLoadCallback(MyMusicAdapter owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void onError() {
  }

  @Override
  public void onSuccess() {
  }
}
