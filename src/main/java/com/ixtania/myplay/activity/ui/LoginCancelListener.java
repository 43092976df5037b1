/*
 * Dialog button handler that cancels the dialog it was pressed on, whichever button was pressed.
 */
package com.ixtania.myplay.activity.ui;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnClickListener {
   final LoginActivity loginActivity;

   LoginCancelListener(LoginActivity activity) {
      loginActivity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {
      dialog.cancel();
   }
}
