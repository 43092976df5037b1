/*
 * Click listener that calls MoreVideoBucketFragment's onBackPressed on each click.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final MoreVideoBucketFragment fragment;

    ReloadClickListener(MoreVideoBucketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onBackPressed();
    }

}
