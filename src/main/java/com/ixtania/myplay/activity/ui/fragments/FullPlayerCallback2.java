/*
 * Main activity callback that stores a full player fragment with a list, title and subtitle; it
 * defines no methods of its own.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.ui.MainActivity;

import java.util.List;

class FullPlayerCallback2 implements MainActivity.MainActivityCallback {

   final String subtitle;

   final List items;

   final String title;

   final FullMusicPlayerFragment fragment;

   FullPlayerCallback2(FullMusicPlayerFragment fragment, List list, String title, String subtitle) {
      this.fragment = fragment;
      this.items = list;
      this.title = title;
      this.subtitle = subtitle;
   }

}
