/*
 * Holds the home activity, a media item and its list position in final fields for a MainActivity
 * callback, and declares no methods.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

class HomeMediaItemListener implements MainActivity.MainActivityCallback {
   final HomeActivity homeActivity;
   final MediaItem mediaItem;
   final int position;

   HomeMediaItemListener(HomeActivity activity, MediaItem item, int itemPosition) {
      homeActivity = activity;
      mediaItem = item;
      position = itemPosition;
   }
}
