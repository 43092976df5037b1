/*
 * Click listener that passes the about fragment's termsUrl field to the fragment's own
 * setActivityTitle method on each click.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class OptionClickListener implements View.OnClickListener {

    final AboutFragment fragment;

    OptionClickListener(AboutFragment aboutFragment) {
        fragment = aboutFragment;
    }

    @Override
    public void onClick(View view) {
        AboutFragment fragment = this.fragment;
        fragment.setActivityTitle(fragment.termsUrl);
    }
}
