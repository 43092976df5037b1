/*
 * Checks whether HomeActivity.instance is set and logs the result. It starts
 * OnApplicationStartsActivity only when no instance exists, then finishes itself either way.
 */
package com.ixtania.myplay.activity.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixtania.myplay.activity.util.AppLogger;

public class NotificationActivity extends Activity {
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      boolean isHomeRunning;
      if (HomeActivity.instance != null) {
         isHomeRunning = true;
      } else {
         isHomeRunning = false;
      }

      StringBuilder message = new StringBuilder();
      message.append(" ::::::::::::: NotificationActivity :::::::::::: ");
      message.append(isHomeRunning);
      AppLogger.log(message.toString());
      if (!isHomeRunning) {
         Intent intent = new Intent(this, OnApplicationStartsActivity.class);
         this.startActivity(intent);
      }

      // finish runs in both cases, after any startActivity call.
      this.finish();
   }
}
