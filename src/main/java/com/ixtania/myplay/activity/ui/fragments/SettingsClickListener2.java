/*
 * Click listener for the downloads adapter that opens the upgrade page through the fragment held
 * by that adapter.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class SettingsClickListener2 implements View.OnClickListener {
    final DownloadsAlbumsFragment2.DownloadsAdapter adapter;

    SettingsClickListener2(DownloadsAlbumsFragment2.DownloadsAdapter downloadsAdapter) {
        this.adapter = downloadsAdapter;
    }

    @Override
    public void onClick(View v) {
        this.adapter.fragment.openUpgradePage();
    }
}
