/*
 * Routes a click to the downloads fragment's back handling, but only while the fragment still has
 * an activity; a click after detaching does nothing.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class ClickActionListener implements View.OnClickListener {
    final DownloadsFragment fragment;

    ClickActionListener(DownloadsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.getActivity() != null) {
            this.fragment.onBackPressed();
        }
    }
}
