/*
 * On tap, shows the create-playlist dialog when the device is online, or opens the network
 * settings otherwise.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.ui.dialogs.CreatePlaylistDialog;
import com.ixtania.myplay.activity.util.AppUtils;

class NetworkCheckClickListener implements View.OnClickListener {
    final AccountFragment fragment;

    NetworkCheckClickListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isOnline()) {
            new CreatePlaylistDialog(fragment.getContext()).show();
        } else {
            // An offline tap never opens the dialog; the user must tap again after connecting.
            AppUtils.openNetworkSettings(fragment.getActivity());
            return;
        }
    }
}
