/*
 * Sends clicks on the view it is attached to into MoreBucketFragment2.onBackPressed, so that view
 * acts as a back button.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class NavigationBackClickListener implements View.OnClickListener {
    final MoreBucketFragment2 fragment;

    NavigationBackClickListener(MoreBucketFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onBackPressed();
    }
}
