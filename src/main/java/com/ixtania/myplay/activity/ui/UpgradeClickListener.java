package com.ixtania.myplay.activity.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ixtania.music.songs.R;

/**
 * Positive button of the update prompt of the old version check, which names no update link: it
 * opens the app's store page.
 */
class UpgradeClickListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    UpgradeClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(activity.getResources().getString(R.string.google_play_url))));
    }
}
