/*
 * Attaches a loaded bitmap as album art to the media session's metadata for the track the owner is
 * reporting.
 */
package com.ixtania.myplay.activity.player;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.media.MediaMetadataCompat;

import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.ImageLoader;

class MetadataArtLoadCallback implements ImageLoader.BitmapCallback {
  MetadataArtLoadCallback(MusicService.PlayerCallback owner, MediaMetadataCompat metadata) {
    this.owner = owner;
    this.metadata = metadata;
  }
  
  final MusicService.PlayerCallback owner;
  
  final MediaMetadataCompat metadata;
  
  @Override
  public void onBitmapLoaded(Bitmap bitmap) {
    try {
      // The builder starts from the given metadata, so every other field is kept and only
      // ALBUM_ART is added or replaced.
      MediaMetadataCompat metadataClone = new MediaMetadataCompat
        .Builder(this.metadata)
        .putBitmap("android.media.metadata.ALBUM_ART", bitmap)
        .build();
      this.owner.service.mediaSession.setMetadata(metadataClone);
    } catch (Exception e) {
      AppLogger.logException(e);
    } catch (Error e) {
      AppLogger.logException(e);
    } 
  }
  
  /**
   * A placeholder leaves the session metadata untouched; only a real bitmap changes it.
   */
  @Override
  public void onPlaceholder(Drawable placeHolder) {}
}
