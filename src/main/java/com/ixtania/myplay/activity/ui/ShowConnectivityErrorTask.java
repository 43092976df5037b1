package com.ixtania.myplay.activity.ui;

import android.widget.Toast;

import com.ixtania.music.songs.R;

/**
 * Hides the owner's loading dialog, shows the no-connectivity toast and hands over to
 * HomeActivity, where the offline mode takes over.
 */
class ShowConnectivityErrorTask implements Runnable {
    final OnApplicationStartsActivity.ConnectivityCheck owner;

    ShowConnectivityErrorTask(OnApplicationStartsActivity.ConnectivityCheck connectivityCheck) {
        this.owner = connectivityCheck;
    }

    @Override
    public void run() {
        this.owner.outer.hideLoadingDialog();
        // Duration 0 equals Toast.LENGTH_SHORT.
        Toast.makeText(this.owner.outer, R.string.application_error_no_connectivity, Toast.LENGTH_SHORT).show();
        this.owner.outer.startupHelper.proceed();
    }
}
