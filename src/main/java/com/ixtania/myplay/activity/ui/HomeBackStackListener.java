/*
 * Forwards every fragment back stack change to the home activity's handleBackStackChanged, always
 * with false, after logging the event.
 */
package com.ixtania.myplay.activity.ui;

import androidx.fragment.app.FragmentManager;

import com.ixtania.myplay.activity.util.AppLogger;

class HomeBackStackListener implements FragmentManager.OnBackStackChangedListener {
   final HomeActivity homeActivity;

   HomeBackStackListener(HomeActivity activity) {
      homeActivity = activity;
   }

   public void onBackStackChanged() {
      AppLogger.log(" ::::::::::::::::::: addOnBackStackChangedListener");
      this.homeActivity.handleBackStackChanged(false);
   }
}
