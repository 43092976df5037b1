/*
 * Main activity callback that stores a radio details fragment and defines no methods of its own.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.ui.MainActivity;

class MainActivityListener implements MainActivity.MainActivityCallback {

   final RadioDetailsFragment fragment;

   MainActivityListener(RadioDetailsFragment fragment) {
      this.fragment = fragment;
   }

}
