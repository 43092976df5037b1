/*
 * A click listener that sends a tap to the login activity's back handling and logs any exception
 * instead of letting it escape.
 */
package com.ixtania.myplay.activity.ui;

import android.view.View;

class LoginBackClickListener2 implements View.OnClickListener {
    final LoginActivity activity;
    LoginBackClickListener2(LoginActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        try {
            activity.onBackPressed();
        } catch (Exception e) {
            com.ixtania.myplay.activity.util.AppLogger.logException(e);
        }
    }
}
