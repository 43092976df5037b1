/*
 * Orders offline media items by title, ignoring case.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.Comparator;

class TitleComparator7 implements Comparator<MediaItem> {

   final OfflineFragment fragment;

   TitleComparator7(OfflineFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public int compare(MediaItem item1, MediaItem item2) {
      try {
         // A null item or title throws here; the error is logged and the pair counts as equal, so
         // the sort keeps going.
         return (item1.getTitle().compareToIgnoreCase(item2.getTitle()));
      } catch (Exception e) {
         AppLogger.logException(e);
         return 0;
      }
   }
}
