/*
 * Handles the update dialog's button by opening the update link, or the store page when the link
 * does not start with http. When the update is forced, it then closes the home activity.
 */
package com.ixtania.myplay.activity.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.NewVersionCheckResponse;

class UpdateDialogClickListener implements DialogInterface.OnClickListener {
    final NewVersionCheckResponse response;
    final HomeActivity activity;
    UpdateDialogClickListener(HomeActivity activity, NewVersionCheckResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent;
        // Any URL beginning with http, https ones included, is opened as given; an empty or other
        // value falls back to the google_play_url string resource.
        if (!this.response.getUpdateUrl().startsWith("http")) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse(this.activity.getResources().getString(R.string.google_play_url)));
            this.activity.startActivity(intent);
        } else {
            intent = new Intent("android.intent.action.VIEW", Uri.parse(this.response.getUpdateUrl()));
            this.activity.startActivity(intent);
        }

        if (this.response.isForceUpdate()) {
            this.activity.finish();
        }

    }
}
