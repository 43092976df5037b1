/*
 * Handles a pick from the offline screen's sort popup by matching the chosen label against string
 * resources, then updating the fragment's sort flags, sort label and item order, or opening
 * settings. The latest order rebuilds items from the fragment's displayItems and reruns its
 * search, while A to Z and album sort items in place and refresh the adapter. Any exception during
 * handling is logged and swallowed.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Intent;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ui.SettingsActivity;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.SortOptionsPopup;

import java.util.ArrayList;

class OfflineSortOptionListener implements SortOptionsPopup.OptionPickerListener {

   final String[] options;

   final OfflineFragment fragment;

   OfflineSortOptionListener(OfflineFragment offlineFragment, String[] optionLabels) {
      this.fragment = offlineFragment;
      this.options = optionLabels;
   }

   @Override
   public void onItemSelected(String string) {

   }

   @Override
   public void onOptionSelected(int which) {
      try {
         // Labels are compared by text, so options must hold the same resource strings; an index
         // past the array throws and is logged below.
         if (options[which].equals(fragment.getString(R.string.go_offline_option_sort_latest))) {
            // The two flags act as one mode: latest sets latest, album sets album, and A to Z
            // clears both.
            fragment.isSortedByAlbum = false;

            fragment.isSortedByLatest = true;

            fragment.sortOptionView.setText(R.string.sort_by_latest);

            fragment.items.clear();
            // Latest order is restored from displayItems rather than by sorting items in
            // place.
            fragment.items.addAll(new ArrayList(fragment.displayItems));
            fragment.search();
         } else if (options[which].equals(fragment.getString(R.string.go_offline_option_sort_a_to_z))) {
            fragment.isSortedByLatest = false;
            fragment.isSortedByAlbum = false;
            fragment.sortOptionView.setText(R.string.sort_by_a_z);

            // A null or empty item list skips the sort and refresh, though the flags and label
            // still change.
            if (fragment.items != null && fragment.items.size() > 0) {
               fragment.sortAlphabetically();
               fragment.refreshAdapter();
            }

         } else if (options[which].equals(fragment.getString(R.string.go_offline_option_sort_album))) {
            fragment.isSortedByLatest = false;
            fragment.isSortedByAlbum = true;

            fragment.sortOptionView.setText(R.string.sort_by_album);
            if (fragment.items != null && fragment.items.size() > 0) {
               fragment.sortByAlbum();
               fragment.refreshAdapter();
            }
         } else if (options[which].equals(fragment.getString(R.string.go_offline_option_settings))) {

            Intent i = new Intent(fragment.getActivity(), SettingsActivity.class);
            i.putExtra("load_save_offline", true);

            fragment.startActivity(i);

         }
      } catch (Exception e) {
         AppLogger.logException(e);
      }
   }

}
