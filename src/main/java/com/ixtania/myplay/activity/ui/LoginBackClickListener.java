/*
 * Click handler that runs the login activity's back-press handling and logs any exception, so a
 * failure does not escape the click callback.
 */
package com.ixtania.myplay.activity.ui;

import android.view.View;

import com.ixtania.myplay.activity.util.AppLogger;

class LoginBackClickListener implements View.OnClickListener {
   final LoginActivity loginActivity;

   LoginBackClickListener(LoginActivity activity) {
      loginActivity = activity;
   }

   public void onClick(View view) {
      try {
         loginActivity.onBackPressed();
      } catch (Exception e) {
         AppLogger.logException(e);
      }

   }
}
