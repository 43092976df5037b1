/*
 * Logs the home activity's isMiniPlayerShown flag and then toggles its radial menu. As a Runnable,
 * it does nothing until a handler or thread runs it.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.util.AppLogger;

class LongPressOpenRunnable implements Runnable {
   final HomeActivity homeActivity;

   LongPressOpenRunnable(HomeActivity activity) {
      homeActivity = activity;
   }

   public void run() {
      StringBuilder message = new StringBuilder();
      message.append("onTouch::::::  Open From LongPress: isTouch ");
      message.append(this.homeActivity.isMiniPlayerShown);
      AppLogger.log("SWIPE", message.toString());
      this.homeActivity.toggleRadialMenu();
   }
}
