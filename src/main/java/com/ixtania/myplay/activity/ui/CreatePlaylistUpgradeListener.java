/*
 * Opens IxtaniaPayActivity as a trial purchase with the "Download Page" source, after a
 * connectivity check; offline, only the offline message is shown.
 */
package com.ixtania.myplay.activity.ui;

import android.content.Intent;

import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter4;
import com.ixtania.myplay.activity.util.AppUtils;

/** The upgrade row of the downloaded-songs list: opens the pay screen (offline, the offline message). */
class CreatePlaylistUpgradeListener implements HomeListingAdapter4.ProUpgradeListener {
    final OfflineCreatePlaylistScreen screen;

    CreatePlaylistUpgradeListener(OfflineCreatePlaylistScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onProUpgradeClick() {
        if (!AppUtils.isOnline()) {
            AppUtils.showOfflineMessage(screen);
            return;
        }
        Intent intent = new Intent(screen, IxtaniaPayActivity.class);
        intent.putExtra("Source", "Download Page");
        intent.putExtra("is_trial", true);
        // The outcome comes back to the screen's onActivityResult under request code 1001.
        screen.startActivityForResult(intent, 1001);
    }
}
