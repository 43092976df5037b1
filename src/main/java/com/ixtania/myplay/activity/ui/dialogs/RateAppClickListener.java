/*
 * When the rate view is tapped, passes the package name of the local player dialog's context to
 * that dialog's launchApp.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.view.View;

class RateAppClickListener implements View.OnClickListener {
    final LocalPlayerDialog owner;

    RateAppClickListener(LocalPlayerDialog owner) {
        this.owner = owner;
    }

    public void onClick(View view){
        owner.launchApp(owner.context, owner.context.getPackageName());
    }
}
