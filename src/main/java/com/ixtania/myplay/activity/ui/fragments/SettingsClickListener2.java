package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

/**
 * Opens settings through the adapter's fragment listener. That listener must be set before a
 * click.
 */
class SettingsClickListener2 implements View.OnClickListener {
    final DownloadsAlbumsFragment2.DownloadsAdapter holder;

    SettingsClickListener2(DownloadsAlbumsFragment2.DownloadsAdapter downloadsAdapter) {
        this.holder = downloadsAdapter;
    }

    @Override
    public void onClick(View v) {
        this.holder.fragment.openUpgradePage();
    }
}
