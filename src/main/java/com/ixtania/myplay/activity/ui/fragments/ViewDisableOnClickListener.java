/*
 * Click handler that disables the tapped view, so it receives no further clicks until something
 * enables it again.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class ViewDisableOnClickListener implements View.OnClickListener {
    final BaseFragment fragment;

    ViewDisableOnClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        v.setEnabled(false);

    }
}
