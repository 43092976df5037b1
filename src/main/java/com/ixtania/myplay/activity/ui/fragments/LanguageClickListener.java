package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

/**
 * The language row of the discovery options: opens the language picker.
 */
class LanguageClickListener implements View.OnClickListener {
    final DiscoveryOptionsFragment fragment;

    LanguageClickListener(DiscoveryOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showLanguageDialog();
    }
}
