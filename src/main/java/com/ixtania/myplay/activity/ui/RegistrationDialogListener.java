/*
 * Dialog button that opens LoginActivity from the home screen. It tags the login with a source
 * label, a home marker and the Home search type, and starts it without a transition animation.
 * Because it is started for result with request code 1002, HomeActivity receives the outcome in
 * onActivityResult under that code.
 */
package com.ixtania.myplay.activity.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixtania.myplay.activity.util.ContentSearchType;

class RegistrationDialogListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    RegistrationDialogListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent loginIntent = new Intent(activity.getApplicationContext(), LoginActivity.class);
        loginIntent.putExtra("login_source", "Registration Pop Up");
        loginIntent.putExtra("argument_home_activity", "home_activity");
        loginIntent.putExtra("flurry_source", ContentSearchType.Home.toString());
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivityForResult(loginIntent, 1002);
    }
}
