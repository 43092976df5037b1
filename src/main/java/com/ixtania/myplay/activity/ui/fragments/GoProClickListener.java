package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

/**
 * The "go pro" footer of the downloads lists shown to non-subscribers: opens the upgrade page.
 */
class GoProClickListener implements View.OnClickListener {
    final AbstractDownloadsFragment fragment;

    GoProClickListener(AbstractDownloadsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openUpgradePage();
    }
}
